package app.ui2;

import app.common.BoolUtils;
import app.format.StringFormat;
import com.google.firebase.encoders.ObjectEncoder;

public final class ChainRegistrarA implements ObjectEncoder {
    public static final ChainRegistrarA INSTANCE = new ChainRegistrarA();

    // Builds and registers the nested descriptor chain for Marker when the class loads.
    static {
        // Three attach levels: Chain(1) innermost, then indices 2 and 3 outward. INSTANCE above
        // already exists when this runs.
        StringFormat.register(StringFormat.attach(Marker.class, StringFormat.withIndex(StringFormat.attach(Marker.class, StringFormat.withIndex(StringFormat.attach(Marker.class, new Chain(1)), 2)), 3)));
    }

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object value, Object target) {
        // Never returns normally; target is unused.
        throw BoolUtils.errorFor(value);
    }
}
