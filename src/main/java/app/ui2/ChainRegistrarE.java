package app.ui2;

import app.common.BoolUtils;
import app.format.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;

public final class ChainRegistrarE implements ObjectEncoder {
    public static final ChainRegistrarE INSTANCE = new ChainRegistrarE();

    // Builds and registers the nested descriptor chain for Marker when the class loads.
    static {
        // Four attach levels: Chain(1) innermost, then indices 2, 3 and 4 outward. INSTANCE above
        // is built first.
        StringFormat.register(StringFormat.attach(Marker.class, StringFormat.withIndex(StringFormat.attach(Marker.class, StringFormat.withIndex(StringFormat.attach(Marker.class, StringFormat.withIndex(StringFormat.attach(Marker.class, new Chain(1)), 2)), 3)), 4)));
    }

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object value, Object target) {
        // Always throws; target is unused.
        throw BoolUtils.errorFor(value);
    }
}
