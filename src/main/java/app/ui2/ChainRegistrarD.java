package app.ui2;

import app.common.BoolUtils;
import app.format.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;

public final class ChainRegistrarD implements ObjectEncoder {
    public static final ChainRegistrarD INSTANCE = new ChainRegistrarD();

    // Builds and registers the nested descriptor chain for Marker when the class loads.
    static {
        // Same shape and numbers as ChainRegistrarB: Chain(1) wrapped once with index 2.
        StringFormat.register(StringFormat.attach(Marker.class, StringFormat.withIndex(StringFormat.attach(Marker.class, new Chain(1)), 2)));
    }

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object value, Object target) {
        // Always throws; target is unused.
        throw BoolUtils.errorFor(value);
    }
}
