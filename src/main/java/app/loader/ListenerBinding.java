/*
 * Binds one TaskLoader to an observed holder. The constructor registers the binding as the
 * loader's only listener. e() restarts loading: it sets the started flag, clears reset and
 * abandoned, cancels any running load, and forces a fresh load through a new LoaderObserver. f()
 * only marks the loader as stopped. owner and observer are kept until attachIfReady registers the
 * observer again under the owner.
 */
package app.loader;

import app.entry.FirstEntry;

import app.ui2.LoaderInfoFormatter;

import androidx.lifecycle.A_2;
import androidx.lifecycle.B_2;
import androidx.lifecycle.t_2;

import app.observer.LoaderObserver;

import app.content.TaskLoader;

public final class ListenerBinding extends A_2 {
    public final TaskLoader loader;
    public t_2 owner;
    public FirstEntry observer;

    public ListenerBinding(TaskLoader loader) {
        this.loader = loader;
        // A loader accepts only one binding, so constructing a second one for the same loader
        // throws.
        if (loader.listener != null) {
            throw new IllegalStateException("There is already a listener registered");
        }
        loader.listener = this;
    }

    @Override
    public void e() {
        this.loader.started = true;
        this.loader.reset = false;
        this.loader.abandoned = false;
        // Leaves the semaphore with no permits before the new task is created and the load is
        // forced.
        this.loader.semaphore.drainPermits();
        this.loader.cancelLoad();
        this.loader.task = new LoaderObserver(this.loader);
        this.loader.forceLoad();
    }

    @Override
    public void f() {
        this.loader.started = false;
    }

    @Override
    public void g(B_2 listener) {
        super.g(listener);
        // Removing a listener through this override also drops owner and observer, so
        // attachIfReady does nothing until both are set again.
        this.owner = null;
        this.observer = null;
    }

    public void attachIfReady() {
        t_2 owner = this.owner;
        FirstEntry observer = this.observer;
        if (owner == null || observer == null) {
            return;
        }
        // Calls the superclass g directly rather than this class's override, so owner and observer
        // are not cleared before d receives them.
        super.g(observer);
        d(owner, observer);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("LoaderInfo{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" #");
        sb.append("0");
        sb.append(" : ");
        LoaderInfoFormatter.appendInfo(this.loader, sb);
        sb.append("}}");
        return sb.toString();
    }
}
