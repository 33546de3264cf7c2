package app.ui2;

import app.common.BoolUtils;
import app.format.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class ChainRegistrarE implements ObjectEncoder {
    public static final ChainRegistrarE INSTANCE = new ChainRegistrarE();

    // Builds and registers the nested descriptor chain for Protobuf when the class loads.
    static {
        // Four attach levels: the tag-1 Protobuf innermost, then indices 2, 3 and 4 outward. INSTANCE above
        // is built first.
        StringFormat.register(StringFormat.attach(Protobuf.class, StringFormat.withIndex(StringFormat.attach(Protobuf.class, StringFormat.withIndex(StringFormat.attach(Protobuf.class, StringFormat.withIndex(StringFormat.attach(Protobuf.class, AtProtobuf.builder().tag(1).build()), 2)), 3)), 4)));
    }

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object value, Object target) {
        // Always throws; target is unused.
        throw BoolUtils.errorFor(value);
    }
}
