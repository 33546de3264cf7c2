package app.ui2;

import app.common.BoolUtils;
import app.format.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class ChainRegistrarF implements ObjectEncoder {
    public static final ChainRegistrarF INSTANCE = new ChainRegistrarF();

    // Builds and registers the nested descriptor chain for Protobuf when the class loads.
    static {
        // Eight attach levels: the tag-1 Protobuf innermost, then indices 2 through 8 outward, with each
        // withIndex wrapping one more attach.
        StringFormat.register(StringFormat.attach(Protobuf.class, StringFormat.withIndex(StringFormat.attach(Protobuf.class, StringFormat.withIndex(StringFormat.attach(Protobuf.class, StringFormat.withIndex(StringFormat.attach(Protobuf.class, StringFormat.withIndex(StringFormat.attach(Protobuf.class, StringFormat.withIndex(StringFormat.attach(Protobuf.class, StringFormat.withIndex(StringFormat.attach(Protobuf.class, StringFormat.withIndex(StringFormat.attach(Protobuf.class, AtProtobuf.builder().tag(1).build()), 2)), 3)), 4)), 5)), 6)), 7)), 8)));
    }

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object value, Object target) {
        // Never returns normally. It throws whatever errorFor builds for value, and target is
        // unused.
        throw BoolUtils.errorFor(value);
    }
}
