package app.ui2;

import app.checks.BoolUtils;
import app.support.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;

/**
 * Singleton whose accept always throws. Loading the class registers a five-level nested SchemaNode
 * format.
 */
public final class SchemaDepthFiveA implements ObjectEncoder {
    public static final SchemaDepthFiveA INSTANCE = new SchemaDepthFiveA();

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw BoolUtils.unexpected(obj);
    }

    static {
        Class<SchemaNode> opClass = SchemaNode.class;
        Class<SchemaNode> propertyClass = SchemaNode.class;
        Class<SchemaNode> sortedClass = SchemaNode.class;
        Class<SchemaNode> limitClass = SchemaNode.class;
        // ImageResult(1) is innermost, and wraps 2, 3, 4 and 5 nest outward around it in that
        // order.
        StringFormat.register(StringFormat.field(SchemaNode.class, StringFormat.wrap(StringFormat.field(limitClass, StringFormat.wrap(StringFormat.field(sortedClass, StringFormat.wrap(StringFormat.field(propertyClass, StringFormat.wrap(StringFormat.field(opClass, new ImageResult(1)), 2)), 3)), 4)), 5)));
    }
}
