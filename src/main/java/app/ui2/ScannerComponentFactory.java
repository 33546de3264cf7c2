package app.ui2;

import android.content.Context;

public abstract class ScannerComponentFactory {
    public static final coil.ImageLoader create(final Context appContext) {

        final coil.ImageLoader.Builder components = new coil.ImageLoader.Builder(appContext);
        // The builder makes the memory cache, the disk cache and the call factory lazily, with
        // empty component lists and the default request options.
        return components.build();
    }
}
