package app.ui2;

import app.common.BoolUtils;
import app.encoder.Consumer;
import app.format.StringFormat;

public final class ChainRegistrarF implements Consumer {
    public static final ChainRegistrarF INSTANCE = new ChainRegistrarF();

    // Builds and registers the nested descriptor chain for Marker when the class loads.
    static {
        // Eight attach levels: Chain(1) innermost, then indices 2 through 8 outward, with each
        // withIndex wrapping one more attach.
        StringFormat.register(StringFormat.attach(Marker.class, StringFormat.withIndex(StringFormat.attach(Marker.class, StringFormat.withIndex(StringFormat.attach(Marker.class, StringFormat.withIndex(StringFormat.attach(Marker.class, StringFormat.withIndex(StringFormat.attach(Marker.class, StringFormat.withIndex(StringFormat.attach(Marker.class, StringFormat.withIndex(StringFormat.attach(Marker.class, StringFormat.withIndex(StringFormat.attach(Marker.class, new Chain(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)));
    }

    @Override // app.encoder.Consumer
    public final void encode(Object value, Object target) {
        // Never returns normally. It throws whatever errorFor builds for value, and target is
        // unused.
        throw BoolUtils.errorFor(value);
    }
}
