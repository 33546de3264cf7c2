/*
 * Passes each onResult call to every callback in the public listeners list, in insertion order,
 * starting with the LoggingCallback the constructor adds; an exception from one callback stops the
 * rest.
 */
package app.ui2;

import android.content.Context;
import app.prompt.PromptStore;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeListener implements ResultCallback {
    public final ArrayList<ResultCallback> listeners = new ArrayList<>();

    public CompositeListener(Context context, LoggingConfig loggingConfig) {
        this.listeners.add(new LoggingCallback(context, loggingConfig));
    }

    @Override // app.ui2.ResultCallback
    public final void onResult(PromptStore promptStore) {
        Iterator<ResultCallback> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onResult(promptStore);
        }
    }
}
