package app.ui

import app.exam.ExamSize
import app.quiz.parse.ChapterRef
import app.sheet.Sheet

/**
 * UI state of the write-sheet screen, plus [replacing] so the screen can offer to write an
 * already written sheet again.
 */
data class WriteSheetUi(
    val ref: ChapterRef,
    val sheet: Sheet,
    /** The sheet was already written and is being written again. */
    val replacing: Boolean,
    val size: ExamSize,
    /** Optional warning shown on the screen. */
    val warning: String?,
    /** True while the sheet is being written. */
    val writing: Boolean,
    /** Optional status line shown on the screen. */
    val notice: String?,
)
