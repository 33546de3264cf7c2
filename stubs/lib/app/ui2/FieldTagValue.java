// Stand-in: the @Protobuf value of ML Kit's proto encoders (ChainBinder*, SingleRegistrar*): a field's protobuf tag.
package app.ui2;

/** A field's protobuf tag, the value of its FieldTag property. */
public final class FieldTagValue {
    public final int tag;

    public FieldTagValue(int tag) {
        this.tag = tag;
    }
}
