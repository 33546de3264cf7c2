package app.ui2;

import app.checks.BoolUtils;
import app.support.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

/**
 * Singleton whose accept always throws. Loading the class registers a one-level Protobuf field
 * format.
 */
public final class SchemaDepthOne implements ObjectEncoder {
    public static final SchemaDepthOne INSTANCE = new SchemaDepthOne();

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw BoolUtils.unexpected(obj);
    }

    static {
        StringFormat.register(StringFormat.field(Protobuf.class, AtProtobuf.builder().tag(1).build()));
    }
}
