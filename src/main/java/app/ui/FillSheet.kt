/*
 * State for filling a chapter's gaps.
 */
package app.ui

import app.importer.ChapterGaps
import app.quiz.parse.ChapterRef

data class FillSheet(
    val ref: ChapterRef,
    val path: List<String>,
    val gaps: ChapterGaps,
    val kinds: Set<String>,
    val sending: Boolean,
    val notice: String?
) {
    /**
     * True when kinds include every kind of the gaps; extra selected kinds don't change the
     * result.
     */
    fun hasAllKinds(): Boolean = kinds.containsAll(gaps.kindSet())
}
