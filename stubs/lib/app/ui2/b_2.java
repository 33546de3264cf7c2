// Stand-in: the @Protobuf value of ML Kit's proto encoders (*StepThrower, obfuscated names): a field's protobuf tag.
package app.ui2;

/** A field's protobuf tag, the value of its f_2 property. */
public final class b_2 {
    public final int tag;

    public b_2(int tag) {
        this.tag = tag;
    }
}
