// Stand-in: the @Protobuf value of ML Kit's proto encoders (ChainRegistrar*): a field's protobuf tag.
package app.ui2;

/** A field's protobuf tag, the value of its Marker property. */
public final class Chain {
    public final int tag;

    public Chain(int tag) {
        this.tag = tag;
    }
}
