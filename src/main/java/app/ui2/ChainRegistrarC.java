package app.ui2;

import app.common.BoolUtils;
import app.format.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class ChainRegistrarC implements ObjectEncoder {
    public static final ChainRegistrarC INSTANCE = new ChainRegistrarC();

    // Builds and registers the nested descriptor chain for Protobuf when the class loads.
    static {
        // Three levels like ChainRegistrarA, but starting from the tag-3 Protobuf with indices 4 and 5
        // instead of 1 to 3.
        StringFormat.register(StringFormat.attach(Protobuf.class, StringFormat.withIndex(StringFormat.attach(Protobuf.class, StringFormat.withIndex(StringFormat.attach(Protobuf.class, AtProtobuf.builder().tag(3).build()), 4)), 5)));
    }

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object value, Object target) {
        // Always throws; target is unused.
        throw BoolUtils.errorFor(value);
    }
}
