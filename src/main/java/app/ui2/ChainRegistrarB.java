package app.ui2;

import app.common.BoolUtils;
import app.format.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;

public final class ChainRegistrarB implements ObjectEncoder {
    public static final ChainRegistrarB INSTANCE = new ChainRegistrarB();

    // Builds and registers the nested descriptor chain for Marker when the class loads.
    static {
        // Two attach levels: Chain(1) innermost, with index 2 outside. This runs after INSTANCE is
        // created.
        StringFormat.register(StringFormat.attach(Marker.class, StringFormat.withIndex(StringFormat.attach(Marker.class, new Chain(1)), 2)));
    }

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object value, Object target) {
        // Always throws; target is unused.
        throw BoolUtils.errorFor(value);
    }
}
