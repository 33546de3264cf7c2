package app.ui2

import app.export.ExportMode
import app.ui.ExamUi

/**
 * One copy of the open exam paper that its print menu offers; [exam] is read when it is printed,
 * and the exam printer (ActionDispatcher kind 16) turns [mode] into the paper's HTML.
 */
class PrintSelect(val mode: ExportMode, val exam: () -> ExamUi) {
    // The print menu labels each row with toString().
    override fun toString(): String = mode.label
}

/** The copies of an exam paper to print: the paper, and the answer key only when [withKey]. */
fun printOptions(exam: () -> ExamUi, withKey: Boolean): List<PrintSelect> =
    if (withKey) listOf(PrintSelect(ExportMode.SHEET, exam), PrintSelect(ExportMode.KEY, exam))
    else listOf(PrintSelect(ExportMode.SHEET, exam))
