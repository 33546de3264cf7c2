/*
 * Exposes a Compose SegmentFinder as the platform android.text.SegmentFinder. Each of the four
 * boundary queries is forwarded unchanged to the wrapped delegate, so offsets and results pass
 * straight through.
 */
package app.textbreak;

import androidx.compose.ui.text.android.selection.SegmentFinder;


public final class SegmentFinderAdapter extends android.text.SegmentFinder {
    /**
     * The wrapped finder answers every query; the adapter keeps no state of its own.
     */
    public final SegmentFinder delegate;

    public SegmentFinderAdapter(SegmentFinder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int nextStartBoundary(int offset) {
        return delegate.nextStartBoundary(offset);
    }

    @Override
    public final int nextEndBoundary(int offset) {
        return delegate.nextEndBoundary(offset);
    }

    @Override
    public final int previousStartBoundary(int offset) {
        return delegate.previousStartBoundary(offset);
    }

    @Override
    public final int previousEndBoundary(int offset) {
        return delegate.previousEndBoundary(offset);
    }
}
