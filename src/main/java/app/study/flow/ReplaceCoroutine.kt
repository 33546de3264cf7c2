package app.study.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import java.util.concurrent.atomic.AtomicReference

/** Runs [block] as the active state, cancelling and awaiting any previously active one. */
suspend fun <T> CoroutineScope.ReplaceCoroutine(
    fromSink: (CoroutineScope) -> T,
    slot: AtomicReference<ReplaceState<T>?>,
    block: suspend (T) -> Any?,
): Any? {

    // The new state is built before the swap so it can be stored in one atomic step.
    val state: ReplaceState<T> = ReplaceState(
        scope = this.coroutineContext.job,
        value = fromSink(this)
    )

    // atomically swap the previous state out of the slot, then cancel it and wait for it
    val previous: ReplaceState<T>? = slot.getAndSet(state)
    // previous is null on the first call, when the slot was empty.
    if (previous != null) {
        previous.scope.cancel(null)
        previous.scope.join()
    }
    // The finally step runs whether block returns, throws or is cancelled.
    try {
        return block(state.value)
    } finally {
        // Restore the slot to empty when this block is the active one; if a newer block has already
        // replaced us, the slot no longer holds `state` and our CAS is a no-op (not a clobber).
        while (!slot.compareAndSet(state, null) && slot.get() === state) {
        }
    }
}
