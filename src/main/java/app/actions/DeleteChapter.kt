/*
 * Card edit deleting the chapter named by a ref at a position; equal only when ref and position
 * both match.
 */
package app.actions

import app.quiz.parse.ChapterRef

class DeleteChapter(val ref: ChapterRef, val position: Long) : CardEdit {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is DeleteChapter -> false
        ref != other.ref -> false
        position != other.position -> false
        else -> true
    }
    /**
     * Ref hash times 31 plus position hash, over the same two fields equals compares.
     */
    override fun hashCode() = ref.hashCode().times(31) + position.hashCode()
    override fun toString() = "DeleteChapter(ref=$ref, at=$position)"
}
