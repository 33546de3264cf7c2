/*
 * Defers a callback that reports an index and fires it only while the PendingImage is not ready.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.image.PendingImage;

public final class ConditionalCallback implements Function0 {
    public final PendingImage pendingImage;
    public final Function1 callback;
    public final int index;

    public ConditionalCallback(PendingImage pendingImage, Function1 callback, int index) {
        this.pendingImage = pendingImage;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        PendingImage pendingImage = this.pendingImage;
        // When the image is ready the call does nothing; otherwise the callback receives the
        // stored index boxed, so index 3 arrives as Integer 3. Each invocation checks again, so
        // repeated calls fire again while the image stays unready.
        if (!pendingImage.isReady()) {
            this.callback.invoke(Integer.valueOf(this.index));
        }
        return Unit.INSTANCE;
    }
}
