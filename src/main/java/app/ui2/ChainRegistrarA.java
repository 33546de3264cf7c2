package app.ui2;

import app.common.BoolUtils;
import app.format.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class ChainRegistrarA implements ObjectEncoder {
    public static final ChainRegistrarA INSTANCE = new ChainRegistrarA();

    // Builds and registers the nested descriptor chain for Protobuf when the class loads.
    static {
        // Three attach levels: the tag-1 Protobuf innermost, then indices 2 and 3 outward. INSTANCE above
        // already exists when this runs.
        StringFormat.register(StringFormat.attach(Protobuf.class, StringFormat.withIndex(StringFormat.attach(Protobuf.class, StringFormat.withIndex(StringFormat.attach(Protobuf.class, AtProtobuf.builder().tag(1).build()), 2)), 3)));
    }

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object value, Object target) {
        // Never returns normally; target is unused.
        throw BoolUtils.errorFor(value);
    }
}
