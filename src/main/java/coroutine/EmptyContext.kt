/*
 * Represents a coroutine context with no elements: plus returns its argument, fold returns the
 * initial value, get finds nothing and minusKey returns itself. CombinedContext tests emptiness by
 * identity with INSTANCE, so other instances are not recognized as empty there.
 */
package coroutine

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

class EmptyContext : CoroutineContext, Serializable {

    override fun plus(context: CoroutineContext): CoroutineContext {
        return context
    }

    override fun hashCode(): Int {
        return 0
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return this
    }

    override fun toString(): String {
        return "EmptyCoroutineContext"
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return initial
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = EmptyContext()
    }
}
