package app.ui

// The live lecture and the chapter editor, as the reducers name them.
typealias Document = LectureUi
typealias DeckEditUi = ChapterEditUi

// The Add Content and Fill missing sheets, and the practice run, as the field reducers name them.
typealias GenerateProgress = ImportSheet
typealias FillDraft = FillSheet
typealias WorksheetEntry = app.practice.PracticeState

/** The deck a practice sheet belongs to, for opening its practice. */
fun app.study.model.Worksheet.deckRef(): app.study.model.Subject = subject

/** [this] with [text] appended after a space where one is needed. */
internal fun String.appendWithSpacing(text: String): String = app.ui2.SentenceText.appendWithSpacing(this, text)
