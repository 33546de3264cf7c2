package app.ui2;

import app.checks.BoolUtils;
import app.support.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

/**
 * Singleton whose accept always throws. Loading the class registers a five-level nested Protobuf
 * format.
 */
public final class SchemaDepthFiveA implements ObjectEncoder {
    public static final SchemaDepthFiveA INSTANCE = new SchemaDepthFiveA();

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw BoolUtils.unexpected(obj);
    }

    static {
        Class<Protobuf> opClass = Protobuf.class;
        Class<Protobuf> propertyClass = Protobuf.class;
        Class<Protobuf> sortedClass = Protobuf.class;
        Class<Protobuf> limitClass = Protobuf.class;
        // The tag-1 Protobuf is innermost, and wraps 2, 3, 4 and 5 nest outward around it in that
        // order.
        StringFormat.register(StringFormat.field(Protobuf.class, StringFormat.wrap(StringFormat.field(limitClass, StringFormat.wrap(StringFormat.field(sortedClass, StringFormat.wrap(StringFormat.field(propertyClass, StringFormat.wrap(StringFormat.field(opClass, AtProtobuf.builder().tag(1).build()), 2)), 3)), 4)), 5)));
    }
}
