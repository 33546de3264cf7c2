package app.ui2;

import app.checks.BoolUtils;
import app.support.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;

/**
 * Singleton whose accept always throws. Loading the class registers a one-level SchemaNode field
 * format.
 */
public final class SchemaDepthOne implements ObjectEncoder {
    public static final SchemaDepthOne INSTANCE = new SchemaDepthOne();

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw BoolUtils.unexpected(obj);
    }

    static {
        StringFormat.register(StringFormat.field(SchemaNode.class, new ImageResult(1)));
    }
}
