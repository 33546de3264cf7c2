package app.ui2

import app.export.ExportMode
import app.ui.ExportSource
import app.ui.ReadingUi
import app.ui.WorksheetHtmlFunction
import app.ui.Written

/**
 * The printable page of the open exercise or worksheet, the answer key when [withAnswers]: the
 * worksheet printer renders an exercise as variant 0 and a worksheet as any other.
 */
internal fun ExportSource.printHtml(ui: ReadingUi, withAnswers: Boolean): String =
    WorksheetHtmlFunction(this, ui, if (this is Written) 0 else 1).invoke(if (withAnswers) ExportMode.KEY else ExportMode.SHEET)
