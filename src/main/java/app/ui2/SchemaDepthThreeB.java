package app.ui2;

import app.checks.BoolUtils;
import app.support.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

/**
 * Singleton whose accept always throws. Loading the class registers a three-level Protobuf
 * format.
 */
public final class SchemaDepthThreeB implements ObjectEncoder {
    public static final SchemaDepthThreeB INSTANCE = new SchemaDepthThreeB();

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw BoolUtils.unexpected(obj);
    }

    static {
        Class<Protobuf> opClass = Protobuf.class;
        Class<Protobuf> propertyClass = Protobuf.class;
        // The tag-1 Protobuf is innermost, and wraps 2 and 3 nest outward around it.
        StringFormat.register(StringFormat.field(Protobuf.class, StringFormat.wrap(StringFormat.field(propertyClass, StringFormat.wrap(StringFormat.field(opClass, AtProtobuf.builder().tag(1).build()), 2)), 3)));
    }
}
