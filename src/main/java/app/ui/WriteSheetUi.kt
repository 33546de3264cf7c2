package app.ui

import app.exam.ExamSize
import app.quiz.parse.ChapterRef
import app.sheet.Sheet

/**
 * UI state of the write-sheet screen, plus [replaces] so the screen can offer to write an
 * already written sheet again.
 */
data class WriteSheetUi(
    val chapter: ChapterRef,
    val wanted: Sheet,
    /** The sheet was already written and is being written again. */
    val replaces: Boolean,
    val size: ExamSize,
    /** Optional warning shown on the screen. */
    val consequence: String?,
    /** True while the sheet is being written. */
    val writing: Boolean,
    /** Optional status line shown on the screen. */
    val error: String?,
) {
    // The writer reads the chapter and the sheet under these names.
    val ref: ChapterRef get() = chapter
    val sheet: Sheet get() = wanted
}
