/*
 * Card edit moving a chapter from one ref to another at a position; equal only when from, to and
 * position all match.
 */
package app.actions

import app.quiz.parse.ChapterRef

class MoveChapter(val from: ChapterRef, val to: ChapterRef, val position: Long) : CardEdit {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is MoveChapter -> false
        from != other.from -> false
        to != other.to -> false
        position != other.position -> false
        else -> true
    }
    /**
     * Hashes from, then to, then position with multiplier 31, so swapping from and to usually
     * yields a different hash.
     */
    override fun hashCode() = from.hashCode().times(31).plus(to.hashCode()).times(31)
        .plus(position.hashCode())
    override fun toString() = "MoveChapter(from=$from, to=$to, at=$position)"
}
