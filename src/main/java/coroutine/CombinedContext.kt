/*
 * Implements a coroutine context as a chain in which each node holds one element plus everything
 * added earlier in left. plus and minusKey build new chains without changing existing nodes, using
 * identity with EmptyContext.INSTANCE to detect emptiness. get and equals walk from the newest
 * element toward the oldest, while fold visits the oldest first.
 */
package coroutine

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

class CombinedContext(
    @JvmField val element: CoroutineContext.Element,
    @JvmField val left: CoroutineContext,
) : CoroutineContext, Serializable {

    /**
     * Each incoming element first removes any element with its key, then goes to the end, so [A,
     * B] + B2 yields [A, B2].
     */
    override fun plus(context: CoroutineContext): CoroutineContext {
        if (context === EmptyContext.INSTANCE) {
            return this
        }
        return context.fold<CoroutineContext>(this) { acc, element ->
            val removed = acc.minusKey(element.key)
            if (removed === EmptyContext.INSTANCE) element else CombinedContext(element, removed)
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        // Left is folded first, so elements arrive oldest first; toString relies on this to print
        // them in insertion order.
        return operation(left.fold(initial, operation), element)
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var combinedContext = this
        while (true) {
            val found = combinedContext.element[key]
            if (found != null) {
                return found
            }
            val left = combinedContext.left
            if (left !is CombinedContext) {
                return left[key]
            }
            combinedContext = left
        }
    }

    /**
     * Returns this unchanged when the key is absent, avoiding a new node. It collapses to the bare
     * element when nothing remains on the left.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (element[key] != null) {
            return left
        }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyContext.INSTANCE -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun toString(): String {
        return "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is CombinedContext) {
                // Both chains must hold the same number of elements.
                var otherSize = 2
                var otherNode: CombinedContext = other
                while (true) {
                    otherNode = otherNode.left as? CombinedContext ?: break
                    otherSize++
                }
                var thisSize = 2
                var thisNode = this
                while (true) {
                    thisNode = thisNode.left as? CombinedContext ?: break
                    thisSize++
                }
                if (otherSize != thisSize) {
                    return false
                }
                // Every element of this chain must be present in the other one.
                var node = this
                while (true) {
                    val element = node.element
                    if (other[element.key] != element) {
                        return false
                    }
                    val left = node.left
                    if (left !is CombinedContext) {
                        // The innermost left must be an Element; an EmptyContext here would throw
                        // ClassCastException.
                        left as CoroutineContext.Element
                        return other[left.key] == left
                    }
                    node = left
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A sum does not depend on order, which matches equals, since equals compares elements by
        // key rather than by position.
        return left.hashCode() + element.hashCode()
    }
}
