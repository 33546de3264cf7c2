package app.ui

// The live lecture and the chapter editor, as the reducers name them.
typealias Document = LectureUi
typealias DeckEditUi = ChapterEditUi

// The editors' name fields (ExamEditor) name the class, chapter and branch editors and the lecture this way.
typealias EditState = ClassEditUi
typealias FirstEntry = ChapterEditUi
typealias ChapterEdit = BranchEditUi
typealias Lecture = LectureUi

// The Add Content and Fill missing sheets, and the practice run, as the field reducers name them.
typealias GenerateProgress = ImportSheet
typealias FillDraft = FillSheet
typealias WorksheetEntry = app.practice.PracticeState

/** The deck a practice sheet belongs to, for opening its practice. */
fun app.study.model.Worksheet.deckRef(): app.study.model.Subject = subject

/** [this] with [text] appended after a space where one is needed. */
internal fun String.appendWithSpacing(text: String): String = app.ui2.SentenceText.appendWithSpacing(this, text)

// The kid's-screen mode picker names the panel's callbacks this way.
typealias ChapterState = PairCallbacks
