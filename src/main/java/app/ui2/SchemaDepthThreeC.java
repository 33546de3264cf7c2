package app.ui2;

import app.checks.BoolUtils;
import app.serial.Consumer;
import app.support.StringFormat;

/**
 * Singleton whose accept always throws. Loading the class registers a three-level SchemaNode
 * format.
 */
public final class SchemaDepthThreeC implements Consumer {
    public static final SchemaDepthThreeC INSTANCE = new SchemaDepthThreeC();

    @Override // app.serial.Consumer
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
