package app.ui2;

import app.checks.BoolUtils;
import app.support.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;

/**
 * Singleton whose accept always throws. Loading the class registers a three-level SchemaNode
 * format.
 */
public final class SchemaDepthThreeD implements ObjectEncoder {
    public static final SchemaDepthThreeD INSTANCE = new SchemaDepthThreeD();

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw BoolUtils.unexpected(obj);
    }

    static {
        Class<SchemaNode> opClass = SchemaNode.class;
        Class<SchemaNode> propertyClass = SchemaNode.class;
        // ImageResult(1) is innermost, and wraps 2 and 3 nest outward around it.
        StringFormat.register(StringFormat.field(SchemaNode.class, StringFormat.wrap(StringFormat.field(propertyClass, StringFormat.wrap(StringFormat.field(opClass, new ImageResult(1)), 2)), 3)));
    }
}
