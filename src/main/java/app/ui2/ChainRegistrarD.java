package app.ui2;

import app.common.BoolUtils;
import app.format.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class ChainRegistrarD implements ObjectEncoder {
    public static final ChainRegistrarD INSTANCE = new ChainRegistrarD();

    // Builds and registers the nested descriptor chain for Protobuf when the class loads.
    static {
        // Same shape and numbers as ChainRegistrarB: the tag-1 Protobuf wrapped once with index 2.
        StringFormat.register(StringFormat.attach(Protobuf.class, StringFormat.withIndex(StringFormat.attach(Protobuf.class, AtProtobuf.builder().tag(1).build()), 2)));
    }

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object value, Object target) {
        // Always throws; target is unused.
        throw BoolUtils.errorFor(value);
    }
}
