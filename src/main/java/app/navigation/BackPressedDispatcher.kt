/*
 * Routes back presses through a stack of StudySession callbacks and keeps the platform
 * registration in step with whether any of them is enabled. A gesture takes two calls:
 * onBackStarted picks the handler and stores it in inProgressCallback, and onBackPressed uses that
 * stored handler and then clears it. updateEnabledCallbacks recomputes the any-enabled flag and
 * calls updateBackInvokedCallbackState only when that flag flips. addCallback attaches a
 * lifecycle-bound cancellable to each callback before refreshing that flag.
 */
package app.navigation

import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.compat.BackInvokedCompat
import app.compat.InvokedCallbackAdapter

/**
 * Keeps the registered back callbacks and hands a back press to the last enabled one,
 * or to [fallback] when none is enabled. On API 33+ the platform callback is registered
 * only while some callback is enabled.
 */
class BackPressedDispatcher(
    val fallback: Runnable,
) {
    /**
     * Searched from the end, so the most recently added enabled callback handles the press.
     */
    val callbacks = ArrayDeque<StudySession>()

    /**
     * A press that follows onBackStarted is handled by the callback chosen at the start, even if
     * enablement changed in between.
     */
    var inProgressCallback: StudySession? = null
    var onInvokedDispatcher: OnBackInvokedDispatcher? = null
    var onBackInvokedCallback: OnBackInvokedCallback? = null
    var hasEnabledCallbacks = false
    /**
     * Prevents registering or unregistering twice in a row with the platform dispatcher.
     */
    var callbackRegistered = false

    init {
        if (Build.VERSION.SDK_INT >= 33) {
            // API 34+ gets a callback built from two event handlers and two action handlers, while
            // API 33 gets an adapter with one action handler. Below API 33 it stays null, so
            // updateBackInvokedCallbackState does nothing.
            onBackInvokedCallback = if (Build.VERSION.SDK_INT >= 34) {
                BackAnimationCallback(
                    BackEventHandler(this, switchId = 0),
                    BackEventHandler(this, switchId = 1),
                    BackActionHandler(this, switchId = 0),
                    BackActionHandler(this, switchId = 1)
                )
            } else {
                InvokedCallbackAdapter(
                    1,
                    BackActionHandler(this, switchId = 2)
                )
            }
        }
    }

    fun updateBackInvokedCallbackState(enable: Boolean) {
        // Does nothing until both a dispatcher and a callback are set.
        val dispatcher = onInvokedDispatcher ?: return
        val callback = onBackInvokedCallback ?: return
        if (enable && !callbackRegistered) {
            BackInvokedCompat.register(dispatcher, callback)
            callbackRegistered = true
        } else if (!enable && callbackRegistered) {
            BackInvokedCompat.unregister(dispatcher, callback)
            callbackRegistered = false
        }
    }

    fun addCallback(owner: LifecycleOwner, onBackPressedCallback: StudySession) {
        val lifecycle = owner.lifecycle
        // A destroyed owner gets no cancellable, and the enabled state is not recomputed.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        onBackPressedCallback.cancellables.add(element = LifecycleBackCancellable(
            dispatcher = this,
            lifecycle = lifecycle,
            onBackPressedCallback = onBackPressedCallback
        ))
        updateEnabledCallbacks()
        onBackPressedCallback.onEnabledChanged = ActionInvoker(
            switchId = 0,
            receiver = this
        )
    }

    fun onBackStarted() {
        var cb : StudySession? = inProgressCallback
        if (inProgressCallback == null) {
            val iterator = callbacks.listIterator(index = callbacks.size)
            while (iterator.hasPrevious()) {
                val item = iterator.previous()
                if (item.isEnabled) {
                    cb = item
                    break
                }
            }
        }
        inProgressCallback = cb
    }

    fun onBackPressed() {
        val cb = inProgressCallback
            ?: callbacks.lastOrNull { it.isEnabled }
        inProgressCallback = null
        if (cb != null) {
            cb.handleOnBack()
        } else {
            fallback.run()
        }
    }

    fun updateEnabledCallbacks() {
        val previousState = hasEnabledCallbacks
        // For example, going from one enabled callback to two leaves the flag true, so the
        // registration is left untouched.
        hasEnabledCallbacks = callbacks.isNotEmpty() && callbacks.any { it.isEnabled }
        if (hasEnabledCallbacks != previousState && Build.VERSION.SDK_INT >= 33) {
            updateBackInvokedCallbackState(enable = hasEnabledCallbacks)
        }
    }
}
