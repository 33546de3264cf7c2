/*
 * Tears down every ListenerBinding it holds when d runs. Each loader is cancelled and marked
 * abandoned, its observer is detached, and its listener slot is checked and cleared. Its flags are
 * then reset, and once all bindings are handled the bindings array is emptied.
 */
package app.loader;

import app.binding.BindingFactory;

import app.entry.FirstEntry;

import androidx.lifecycle.X_2;

import app.arrays.IndexedArray;

import app.content.TaskLoader;

public class ListenerRegistry extends X_2 {
    public static final BindingFactory FACTORY = new BindingFactory(1);
    public final IndexedArray bindings = new IndexedArray(0);
    public boolean started = false;

    @Override
    public final void d() {
        IndexedArray array = this.bindings;
        int count = array.size;
        for (int index = 0; index < count; index++) {
            ListenerBinding binding = (ListenerBinding) array.valueAt(index);
            TaskLoader loader = binding.loader;
            loader.cancelLoad();
            loader.abandoned = true;
            FirstEntry observer = binding.observer;
            if (observer != null) {
                // The override of g clears the binding's owner and observer, which is why the
                // observer is copied into a local first.
                binding.g(observer);
            }
            ListenerBinding registered = loader.listener;
            if (registered == null) {
                // Unregistering requires that this binding is still the loader's listener. A
                // missing or different listener throws, which leaves any later bindings untouched.
                throw new IllegalStateException("No listener register");
            }
            if (registered != binding) {
                throw new IllegalArgumentException("Attempting to unregister the wrong listener");
            }
            loader.listener = null;
            if (observer != null) {
                boolean delivered = observer.delivered;
            }
            // Each loader ends in the reset state, with started, abandoned and contentChanged all
            // false.
            loader.reset = true;
            loader.started = false;
            loader.abandoned = false;
            loader.contentChanged = false;
        }
        int size = array.size;
        Object[] values = array.values;
        // Nulls every slot so the array no longer refers to released bindings, then sets the size
        // to zero.
        for (int index = 0; index < size; index++) {
            values[index] = null;
        }
        array.size = 0;
    }
}
