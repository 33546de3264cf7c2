package app.study.flow

/** Two modifiers applied one after the other. */
class Pipeline(
    val first: Modifier,
    val second: Modifier,
) : Modifier {
    /**
     * second is never checked once first returns false.
     */
    override fun all(pred: (Block) -> Boolean): Boolean =
        first.all(pred) && second.all(pred)

    /**
     * The accumulator goes through first's blocks, then second's, keeping their order.
     */
    override fun <R> fold(seed: R, op: (R, Block) -> R): R {
        val afterFirst = first.fold(seed, op)
        return second.fold(afterFirst, op)
    }

    override fun equals(other: Any?): Boolean =
        other is Pipeline && first == other.first && second == other.second

    override fun hashCode(): Int = first.hashCode() + 31 * second.hashCode()

    override fun toString(): String {
        val raw = fold("", NoteJoiner)
        return "[$raw]"
    }
}
