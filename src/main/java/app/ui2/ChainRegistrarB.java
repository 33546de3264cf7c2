package app.ui2;

import app.common.BoolUtils;
import app.format.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class ChainRegistrarB implements ObjectEncoder {
    public static final ChainRegistrarB INSTANCE = new ChainRegistrarB();

    // Builds and registers the nested descriptor chain for Protobuf when the class loads.
    static {
        // Two attach levels: the tag-1 Protobuf innermost, with index 2 outside. This runs after INSTANCE is
        // created.
        StringFormat.register(StringFormat.attach(Protobuf.class, StringFormat.withIndex(StringFormat.attach(Protobuf.class, AtProtobuf.builder().tag(1).build()), 2)));
    }

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object value, Object target) {
        // Always throws; target is unused.
        throw BoolUtils.errorFor(value);
    }
}
