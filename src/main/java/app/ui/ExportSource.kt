package app.ui

/** What can be printed as a paper or its answer key: an exercise or a worksheet. */
sealed interface ExportSource

// The printer names the two sources, and the open reading document's chapter holder, this way.
typealias ExerciseSource = Written
typealias WorksheetContent = Sheet
typealias ChapterHolder = ReadingUi
