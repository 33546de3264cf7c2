package app.study.flow

import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier.Element

/** Two modifiers applied one after the other. */
class Pipeline(
    val first: Modifier,
    val second: Modifier,
) : Modifier {
    /**
     * second is never checked once first returns false.
     */
    override fun all(pred: (Element) -> Boolean): Boolean =
        first.all(pred) && second.all(pred)

    /**
     * The accumulator goes through first's blocks, then second's, keeping their order.
     */
    fun <R> fold(seed: R, op: (R, Element) -> R): R {
        val afterFirst = first.foldIn(seed, op)
        return second.foldIn(afterFirst, op)
    }

    /** Compose's name for [fold]. */
    override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = fold(initial, operation)

    /** Goes through second's blocks, then first's, the reverse of [fold]. */
    override fun <R> foldOut(initial: R, operation: (Element, R) -> R): R =
        first.foldOut(second.foldOut(initial, operation), operation)

    /** second is never checked once first returns true. */
    override fun any(predicate: (Element) -> Boolean): Boolean = first.any(predicate) || second.any(predicate)

    override fun equals(other: Any?): Boolean =
        other is Pipeline && first == other.first && second == other.second

    override fun hashCode(): Int = first.hashCode() + 31 * second.hashCode()

    override fun toString(): String {
        val raw = fold("", NoteJoiner)
        return "[$raw]"
    }
}
