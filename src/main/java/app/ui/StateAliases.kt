package app.ui

import app.quiz.parse.Card

// The screens read some state and callback members under other names; these are the same values.

val CardEditUi.editingCard: String? get() = id
val CardEditUi.addedCount: Int get() = added
val CardEditUi.qBinding: String get() = question
val CardEditUi.abinding: String get() = answer
val CardEditUi.gradingMessage: Card? get() = duplicate

/** The chapter whose cards are edited, by name, for the card form's title. */
val CardEditUi.deck: CardDeck get() = CardDeck(ref.chapter)

/** A chapter named for the card form's title. */
data class CardDeck(val name: String)

val CardEditCallbacks.onQuestionChange: (String) -> Unit get() = onSetQuestion
val CardEditCallbacks.onAnswerChange: (String) -> Unit get() = onSetAnswer

val BranchEditCallbacks.onNameChange: (String) -> Unit get() = onSetName

// The star row passes the rating as an Int.
val FeedbackCallbacks.onTopicSelected: (Int) -> Unit get() = { onRate(it.toByte()) }
val FeedbackCallbacks.onCommentChange: (String) -> Unit get() = onComment
val FeedbackCallbacks.onIdeaChange: (String) -> Unit get() = onIdea

val PairCallbacks.onPasteChange: (Any?) -> Unit get() = onPasted

// The send-to-screen panel's callbacks under the name its screens give them.
typealias WriteScreenCallbacks = PairCallbacks

// The exam's save action reads the marking state under these names.
val ExamUi.learnerId: String? get() = studentId
val ExamUi.markEntries: Map<String, String> get() = entered
val ExamUi.paper: app.exam.Exam get() = exam
val ExamUi.learners: List<app.quiz.parse.Student> get() = students

// The learner rows call the roster's handlers with the learner.
fun RosterCallbacks.switchTo(student: app.quiz.parse.Student) { DeleteRetryAction(this, student, 0).invoke() }
fun RosterCallbacks.edit(student: app.quiz.parse.Student) { DeleteRetryAction(this, student, 1).invoke() }
fun RosterCallbacks.askDelete(student: app.quiz.parse.Student) { DeleteRetryAction(this, student, 2).invoke() }

// The learner picker and the "send something else" button of the send-to-screen panel.
val PairCallbacks.onStudentPickerClose: (Any?) -> Unit get() = onStudent
val PairCallbacks.onSendAnother: () -> Unit get() = onDone

// The editors' name reducer reads the class editor's stored class and the chapter editor itself this way.
val ClassEditUi.source: app.preview.ClassPreview get() = preview
val ChapterEditUi.editing: ChapterEditUi get() = this

// The class chips of Add Content test each name against the sheet's class.
val ImportSheet.current: String get() = className

// The kid's-screen mode picker calls the panel's mode handler under this name.
fun PairCallbacks.onModeChange(mode: domain.pair.StudyMode) = onMode(mode)

// The chapter editor's class picker sets the class.
val ChapterEditCallbacks.onPickClass: (String) -> Unit get() = onSetClass

// The dictation problem card: its text, and the language it suggests trying (the chip's label).
val app.speech.Lesson.message: String get() = detail
val app.speech.Lesson.savedName: String? get() = trySuggestion

// The feedback nudge card's buttons.
val FeedbackCallbacks.onTellUs: () -> Unit get() = onOpen
val FeedbackCallbacks.onNotNow: () -> Unit get() = onDismissNudge

// The send-to-screen learner picker: the chosen learner, by id and as the option it stands for.
val PairUi.selectedId: String get() = studentId
val PairUi.current: domain.pair.PairStudent
    get() = options?.students?.firstOrNull { it.id == studentId } ?: domain.pair.PairStudent(studentId, "", "", emptyList())

// The lecture list reads the dictation state under these names: the transcript, its error, the
// dictation language, the engine's status line, and whether anything is written yet.
val LectureUi.comment: String get() = transcript
val LectureUi.commentError: String? get() = error
val LectureUi.language: String get() = lang
val LectureUi.status: String? get() = engineMessage
val LectureUi.writing: Boolean get() = transcript.isNotBlank()
val app.speech.SpeechSignals.changed: Boolean get() = dirty

// The reading list reads a written exercise and the mind maps under these names.
val Written.paper: app.study.model.Exercise get() = exercise
val MapsState.nodes: java.util.ArrayList<*> get() = maps

// The home due card and streak pill read the streak and the momentum chapter under these names.
val app.study.model.Streak.badgeCount: Int get() = days
val app.study.model.Streak.suppressHint: Boolean get() = studiedToday
val app.study.model.DueLesson.counts: app.study.model.DueLesson get() = this
val app.study.model.DueLesson.dueCount: Int get() = dueCards
val app.study.model.DueLesson.newCount: Int get() = newCards
val app.study.model.DueLesson.chapter: app.study.model.DueLesson get() = this
val app.study.model.DueLesson.title: String get() = ref.chapter

// The send-to-screen rows hand a chapter's key, a word folder's id and a map's id to these.
val PairCallbacks.onChapterSelected: (Any?) -> Unit get() = onChapter
val PairCallbacks.onWorksheetSelected: (Any?) -> Unit get() = onVocab
val PairCallbacks.onPairSelected: (Any?) -> Unit get() = onMap
