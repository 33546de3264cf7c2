package app.ui2;

import app.checks.BoolUtils;
import app.support.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

/**
 * Singleton whose accept always throws. Loading the class registers a two-level Protobuf format.
 */
public final class SchemaDepthTwo implements ObjectEncoder {
    public static final SchemaDepthTwo INSTANCE = new SchemaDepthTwo();

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw BoolUtils.unexpected(obj);
    }

    static {
        Class<Protobuf> opClass = Protobuf.class;
        // The tag-1 Protobuf sits inside wrap level 2.
        StringFormat.register(StringFormat.field(Protobuf.class, StringFormat.wrap(StringFormat.field(opClass, AtProtobuf.builder().tag(1).build()), 2)));
    }
}
