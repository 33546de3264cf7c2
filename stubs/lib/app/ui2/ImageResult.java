// Stand-in: the @Protobuf value of ML Kit's proto encoders (SchemaDepth*): a field's protobuf tag.
package app.ui2;

/** A field's protobuf tag, the value of its SchemaNode property. */
public final class ImageResult {
    public final int tag;

    public ImageResult(int tag) {
        this.tag = tag;
    }
}
