package app.ui2;

import app.checks.BoolUtils;
import app.support.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;

/**
 * Singleton whose accept always throws. Loading the class registers a two-level SchemaNode format.
 */
public final class SchemaDepthTwo implements ObjectEncoder {
    public static final SchemaDepthTwo INSTANCE = new SchemaDepthTwo();

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw BoolUtils.unexpected(obj);
    }

    static {
        Class<SchemaNode> opClass = SchemaNode.class;
        // ImageResult(1) sits inside wrap level 2.
        StringFormat.register(StringFormat.field(SchemaNode.class, StringFormat.wrap(StringFormat.field(opClass, new ImageResult(1)), 2)));
    }
}
