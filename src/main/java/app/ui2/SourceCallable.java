/*
 * Wraps a Loader so its load() result can be run as a Callable, for example by an executor; every
 * mode value ends in the same load() call.
 */
package app.ui2;

import java.util.concurrent.Callable;

public final class SourceCallable implements Callable {
    public final int mode;
    public final app.loader.Loader source;

    public SourceCallable(app.loader.Loader loader, int mode) {
        this.mode = mode;
        this.source = loader;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.mode) {
            case 0:
                return this.source.load();
            default:
                return this.source.load();
        }
    }
}
