package app.ui

import app.di.PlannerActionBridge
import app.di.QuizAction
import app.di.ScreenActionRef
import app.di.StudyActionFunction
import app.di.StudyActionReference
import app.flows.StudyActionRef
import app.navigation.ActionInvoker
import minesweeper.GameActionAdapter
import search.TextItem

// The callback bundles of the screens, each handler handed on to the view model's action of that
// kind (the kind classes are the view model's button and field handlers). A kind class that takes
// an argument or returns a value is wrapped in a lambda, since the bundles take () -> Unit and
// (T) -> Unit.

/** The assistant chat's handlers. */
internal fun assistantCallbacks(vm: StudyViewModel) = AssistantCallbacks(
    onOpen = ActionInvoker(18, vm),
    onClose = ActionInvoker(19, vm),
    onType = StudyActionRef(14, vm).let { f -> { text: String -> f(text); Unit } },
    onSend = ActionInvoker(20, vm),
    onSuggestion = StudyActionRef(15, vm).let { f -> { text: String -> f(text); Unit } },
    onConfirm = ActionInvoker(21, vm),
    onCancel = ActionInvoker(22, vm),
)

/** The subject or unit editor's handlers. */
internal fun branchEditCallbacks(vm: StudyViewModel) = BranchEditCallbacks(
    onOpen = vm::openBranchEdit,
    onClose = QuizAction(26, vm),
    onSetName = { name -> vm.updateAccountSummary(ExamEditor(7, vm, name)) },
    onSave = QuizAction(27, vm),
    onAskDelete = QuizAction(28, vm),
    onCancelDelete = QuizAction(29, vm),
    onConfirmDelete = StudyActionReference(0, vm).let { f -> { f(); Unit } },
)

/** The card editor's handlers. */
internal fun cardEditCallbacks(vm: StudyViewModel) = CardEditCallbacks(
    onAdd = StudyActionReference(1, vm).let { f -> { f(); Unit } },
    onOpen = vm::openCard,
    onClose = StudyActionReference(2, vm).let { f -> { f(); Unit } },
    onSetQuestion = { text -> vm.updateStudyPlan(RosterAction(6, text)) },
    onSetAnswer = { text -> vm.updateStudyPlan(RosterAction(7, text)) },
    onSave = StudyActionReference(4, vm).let { f -> { f(); Unit } },
    onAskDelete = StudyActionReference(5, vm).let { f -> { f(); Unit } },
    onCancelDelete = StudyActionReference(6, vm).let { f -> { f(); Unit } },
    onConfirmDelete = StudyActionReference(7, vm).let { f -> { f(); Unit } },
)

/** The chapter editor's handlers. */
internal fun chapterEditCallbacks(vm: StudyViewModel) = ChapterEditCallbacks(
    onOpen = QuizAction(19, vm),
    onClose = QuizAction(20, vm),
    onSetName = { name -> vm.updateChapterEdit(ExamEditor(2, vm, name)) },
    onSetClass = { name -> vm.updateChapterEdit(ExamEditor(4, vm, name)) },
    onSetSubject = { name -> vm.updateChapterEdit(ExamEditor(5, vm, name)) },
    // A merge target fills in its chapter name and subject; the preview follows.
    onPickTarget = { target ->
        vm.updateChapterEdit { edit -> vm.withSessionStats((edit as ChapterEditUi).copy(name = target.name, subject = target.subject, error = null)) }
    },
    onSave = QuizAction(21, vm),
    onAskDelete = QuizAction(22, vm),
    onCancelDelete = QuizAction(23, vm),
    onConfirmDelete = QuizAction(24, vm),
)

/** The class editor's handlers. */
internal fun classEditCallbacks(vm: StudyViewModel) = ClassEditCallbacks(
    onOpen = vm::openClassEdit,
    onClose = StudyActionReference(8, vm).let { f -> { f(); Unit } },
    onSetName = { name -> vm.updateLectureSettings(ExamEditor(0, vm, name)) },
    onSave = StudyActionReference(9, vm).let { f -> { f(); Unit } },
    onAskDelete = StudyActionReference(10, vm).let { f -> { f(); Unit } },
    onCancelDelete = StudyActionReference(11, vm).let { f -> { f(); Unit } },
    onConfirmDelete = StudyActionReference(12, vm).let { f -> { f(); Unit } },
)

/** The exam screen's handlers; the tab is the MarkingMode at that position. */
internal fun examCallbacks(vm: StudyViewModel) = ExamCallbacks(
    onTab = StudyActionRef(18, vm).let { f -> { tab: Int -> f(MarkingMode.entries[tab]); Unit } },
    onPickStudent = StudyActionRef(19, vm).let { f -> { id: String -> f(id); Unit } },
    onMark = GameActionAdapter(1, vm).let { f -> { question: String, mark: String -> f(question, mark); Unit } },
    onSave = ActionInvoker(26, vm),
    onReveal = StudyActionRef(20, vm).let { f -> { key: String -> f(key); Unit } },
    onClose = ActionInvoker(27, vm),
)

/** The feedback form's handlers. */
internal fun feedbackCallbacks(vm: StudyViewModel) = FeedbackCallbacks(
    onOpen = ActionInvoker(13, vm),
    onDismissNudge = ActionInvoker(14, vm),
    onClose = ActionInvoker(15, vm),
    onRate = StudyActionRef(11, vm).let { f -> { stars: Byte -> f(stars); Unit } },
    onComment = StudyActionRef(12, vm).let { f -> { text: String -> f(text); Unit } },
    onIdea = StudyActionRef(13, vm).let { f -> { text: String -> f(text); Unit } },
    onSend = ActionInvoker(16, vm),
).let { raw -> raw.copy(onComment = DelayedCallback(raw, 0), onIdea = DelayedCallback(raw, 1)) } // the fields' text capped (comment 4000, idea 2000)

/** Fill missing and the write-one-sheet dialog. */
internal fun fillCallbacks(vm: StudyViewModel) = FillCallbacks(
    onOpen = QuizAction(4, vm),
    onClose = QuizAction(5, vm),
    onToggleKind = StudyActionRef(26, vm).let { f -> { kind: String -> f(kind); Unit } },
    onToggleAll = QuizAction(7, vm),
    onSend = QuizAction(8, vm),
    onWrite = StudyActionRef(27, vm).let { f -> { name: String -> f(app.sheet.Sheet.valueOf(name)); Unit } },
    onCloseWrite = QuizAction(9, vm),
    onConfirmWrite = QuizAction(10, vm),
    onWriteSize = StudyActionRef(28, vm).let { f -> { size: String -> f(size); Unit } },
)

/** The games' handlers. */
internal fun gameCallbacks(vm: StudyViewModel) = GameCallbacks(
    onOpenArcade = StudyActionReference(22, vm).let { f -> { f(); Unit } },
    onCloseArcade = StudyActionReference(23, vm).let { f -> { f(); Unit } },
    onPlay = { game -> vm.play(game as app.games.GameReadiness) },
    onAnswer = { option -> vm.answerRound(option as Int) },
    onNextQuestion = StudyActionReference(24, vm).let { f -> { f(); Unit } },
    onEndRound = StudyActionReference(26, vm).let { f -> { f(); Unit } },
    onTurn = { tile -> vm.turnTile(tile as Int) },
    onCloseTiles = StudyActionReference(27, vm).let { f -> { f(); Unit } },
    onEndMemory = StudyActionReference(28, vm).let { f -> { f(); Unit } },
    onPickLetter = { letter -> vm.pickLetter((letter as app.games.PlacedLetter).index) },
    onUndoLetter = StudyActionReference(29, vm).let { f -> { f(); Unit } },
    onCheckScramble = StudyActionFunction(0, vm),
    onSkipScramble = StudyActionFunction(1, vm),
    onNextScramble = StudyActionFunction(2, vm),
    onEndScramble = StudyActionFunction(3, vm),
    onTapHunt = GameActionAdapter(2, vm),
    onEndHunt = StudyActionFunction(4, vm),
)

/** Add Content's handlers; [onPickPhotos] opens the photo picker, which the screen holds. */
internal fun importCallbacks(vm: StudyViewModel, onPickPhotos: () -> Unit) = ImportCallbacks(
    onOpen = ActionInvoker(28, vm),
    onClose = ActionInvoker(29, vm),
    onText = StudyActionRef(21, vm).let { f -> { text: String -> f(text); Unit } },
    onClass = StudyActionRef(22, vm).let { f -> { name: String -> f(name); Unit } },
    onSubject = StudyActionRef(23, vm).let { f -> { name: String -> f(name); Unit } },
    onToggleKinds = QuizAction(1, vm),
    onToggleKind = StudyActionRef(24, vm).let { f -> { kind: String -> f(kind); Unit } },
    onToggleAllKinds = QuizAction(2, vm),
    onPickPhotos = onPickPhotos,
    onRemovePhoto = StudyActionRef(25, vm).let { f -> { ref: String -> f(ref); Unit } },
    onSend = QuizAction(3, vm),
)

/**
 * Live Lecture's handlers; [onStart] asks for the microphone, and the permission's answer starts
 * the dictation (ActionDispatcher 23).
 */
internal fun lectureCallbacks(vm: StudyViewModel, onStart: () -> Unit) = LectureCallbacks(
    onOpen = ScreenActionRef(0, vm).let { f -> { f(); Unit } },
    onClose = ScreenActionRef(1, vm).let { f -> { f(); Unit } },
    onStart = onStart,
    onPause = ScreenActionRef(2, vm).let { f -> { f(); Unit } },
    onStop = ScreenActionRef(4, vm).let { f -> { f(); Unit } },
    onTitle = PlannerActionBridge(PlannerActionBridge.ACTION_LECTURE_TITLE, vm).let { f -> { text: String -> f(text); Unit } },
    onTranscript = PlannerActionBridge(PlannerActionBridge.ACTION_LECTURE_TRANSCRIPT, vm).let { f -> { text: String -> f(text); Unit } },
    onClass = PlannerActionBridge(PlannerActionBridge.ACTION_LECTURE_CLASS, vm).let { f -> { name: String? -> f(name); Unit } },
    onSubject = PlannerActionBridge(PlannerActionBridge.ACTION_LECTURE_SUBJECT, vm).let { f -> { name: String? -> f(name); Unit } },
    onLanguage = PlannerActionBridge(PlannerActionBridge.ACTION_LECTURE_LANGUAGE, vm).let { f -> { lang: String? -> f(lang); Unit } },
    onOpenSaved = PlannerActionBridge(PlannerActionBridge.ACTION_OPEN_LECTURE, vm).let { f -> { id: String -> f(id); Unit } },
    onDelete = PlannerActionBridge(PlannerActionBridge.ACTION_DELETE_LECTURE, vm).let { f -> { id: String -> f(id); Unit } },
    onNew = vm::openLecture,
    onGenerate = ScreenActionRef(5, vm).let { f -> { f(); Unit } },
)

/** The send-to-screen panel's handlers. */
internal fun pairCallbacks(vm: StudyViewModel) = PairCallbacks(
    onOpen = ScreenActionRef(6, vm).let { f -> { f(); Unit } },
    onClose = ActionInvoker(6, vm),
    onRetry = ActionInvoker(7, vm),
    onMode = StudyActionRef(4, vm).let { f -> { mode: Any? -> f(mode); Unit } },
    onStudent = StudyActionRef(5, vm).let { f -> { id: Any? -> f(id); Unit } },
    onChapter = StudyActionRef(6, vm).let { f -> { id: Any? -> f(id); Unit } },
    onVocab = StudyActionRef(7, vm).let { f -> { id: Any? -> f(id); Unit } },
    onMap = StudyActionRef(8, vm).let { f -> { id: Any? -> f(id); Unit } },
    onKind = StudyActionRef(9, vm).let { f -> { kind: Any? -> f(kind); Unit } },
    onScan = ActionInvoker(8, vm),
    onTogglePaste = ActionInvoker(9, vm),
    onPasted = StudyActionRef(10, vm).let { f -> { text: Any? -> f(text); Unit } },
    onSendPasted = ActionInvoker(11, vm),
    onDone = ActionInvoker(12, vm),
)

/** The study planner's handlers. */
internal fun plannerCallbacks(vm: StudyViewModel) = PlannerCallbacks(
    onOpen = StudyActionFunction(5, vm),
    onClose = StudyActionFunction(6, vm),
    onShiftWeek = PlannerActionBridge(PlannerActionBridge.ACTION_WEEK, vm).let { f -> { weeks: Long -> f(weeks); Unit } },
    onThisWeek = StudyActionFunction(7, vm),
    onRun = PlannerActionBridge(PlannerActionBridge.ACTION_OPEN, vm).let { f -> { id: String -> f(id); Unit } },
    onToggleDone = PlannerActionBridge(PlannerActionBridge.ACTION_DONE, vm).let { f -> { id: String -> f(id); Unit } },
    onRemove = PlannerActionBridge(PlannerActionBridge.ACTION_REMOVE, vm).let { f -> { id: String -> f(id); Unit } },
    onOpenBuild = StudyActionFunction(8, vm),
    onCloseBuild = StudyActionFunction(10, vm),
    onToggleBuildDay = PlannerActionBridge(PlannerActionBridge.ACTION_TOGGLE_DAY, vm).let { f -> { day: Int -> f(day); Unit } },
    onSetBuildMinutes = PlannerActionBridge(PlannerActionBridge.ACTION_SET_MINUTES, vm).let { f -> { minutes: Int -> f(minutes); Unit } },
    onConfirmBuild = StudyActionFunction(11, vm),
    onOpenAdd = StudyActionFunction(12, vm),
    onCloseAdd = StudyActionFunction(13, vm),
    onSetAddDate = PlannerActionBridge(PlannerActionBridge.ACTION_SET_ADD_DATE, vm).let { f -> { date: String -> f(date); Unit } },
    onSetAddChapter = PlannerActionBridge(PlannerActionBridge.ACTION_SET_ADD_CHAPTER, vm).let { f -> { index: Int -> f(index); Unit } },
    onConfirmAdd = PlannerActionBridge(PlannerActionBridge.ACTION_CREATE, vm).let { f -> { activity: app.plan.ActivityType -> f(activity); Unit } },
    onDismissNotice = StudyActionFunction(14, vm),
)

/** The practice run's handlers. */
internal fun practiceCallbacks(vm: StudyViewModel) = PracticeCallbacks(
    onChoose = vm::choosePractice,
    onJudge = vm::judgePractice,
    onReveal = StudyActionReference(13, vm).let { f -> { f(); Unit } },
    onSelfGrade = vm::selfGradePractice,
    onPickLeft = { index -> vm.updateDeckDraft { pickLeft(index) } },
    onPickRight = { index -> vm.updateDeckDraft { pickRight(index) } },
    onNext = StudyActionReference(14, vm).let { f -> { f(); Unit } },
    onSkip = StudyActionReference(15, vm).let { f -> { f(); Unit } },
    onExit = StudyActionReference(16, vm).let { f -> { f(); Unit } },
)

/** The reading screen's handlers: which document of the open chapter to show. */
internal fun readingCallbacks(vm: StudyViewModel) = ReadingCallbacks(
    onNote = StudyActionFunction(16, vm),
    onShortNotes = StudyActionFunction(17, vm),
    onStudyCard = StudyActionFunction(18, vm),
    onWorksheet = StudyActionFunction(19, vm),
    onExercise = StudyActionFunction(21, vm),
    onMindMaps = StudyActionFunction(20, vm),
    onExam = StudyActionFunction(22, vm),
    onReveal = PlannerActionBridge(PlannerActionBridge.ACTION_REVEAL_ANSWER, vm).let { f -> { key: String -> f(key); Unit } },
    onClose = StudyActionFunction(23, vm),
)

/** The learners screen's handlers; learners are named by id. */
internal fun rosterCallbacks(vm: StudyViewModel) = RosterCallbacks(
    onOpen = QuizAction(11, vm),
    onClose = QuizAction(12, vm),
    onAdd = QuizAction(13, vm),
    onEdit = vm::openLearner,
    onSelect = vm::selectLearner,
    onCloseSheet = QuizAction(14, vm),
    onSetName = { name -> vm.updateCompletion(RosterAction(10, name)) },
    onToggleClass = { name -> vm.updateCompletion(RosterAction(26, name)) },
    onAddClass = { name -> vm.updateCompletion(RosterAction(13, name)) },
    onSave = QuizAction(15, vm),
    onAskDelete = vm::askDeleteLearner,
    onCancelDelete = QuizAction(16, vm),
    onConfirmDelete = QuizAction(17, vm),
)

/** The search screen's handlers. */
internal fun searchCallbacks(vm: StudyViewModel) = SearchCallbacks(
    onOpen = ActionInvoker(23, vm),
    onClose = ActionInvoker(24, vm),
    onType = StudyActionRef(16, vm).let { f -> { text: String -> f(text); Unit } },
    onHit = StudyActionRef(17, vm).let { f -> { hit: TextItem -> f(hit); Unit } },
)

/** Settings' handlers; signing out is the sign-in layer's reset. */
internal fun settingsCallbacks(vm: StudyViewModel, auth: QueryViewModel) = SettingsCallbacks(
    onOpen = StudyActionFunction(24, vm),
    onClose = StudyActionFunction(26, vm),
    onRefresh = StudyActionFunction(27, vm),
    onSignOut = StudyActionFunction(28, auth),
    onFeedback = StudyActionFunction(29, vm),
    onPickTheme = PlannerActionBridge(PlannerActionBridge.ACTION_PICK_THEME, vm).let { f -> { theme: ThemeChoice -> f(theme); Unit } },
)

/** The word list's handlers. */
internal fun vocabCallbacks(vm: StudyViewModel) = VocabCallbacks(
    onOpen = StudyActionReference(17, vm).let { f -> { f(); Unit } },
    onFlip = StudyActionReference(18, vm).let { f -> { f(); Unit } },
    onNext = StudyActionReference(19, vm).let { f -> { f(); Unit } },
    onPrevious = StudyActionReference(20, vm).let { f -> { f(); Unit } },
    onExit = StudyActionReference(21, vm).let { f -> { f(); Unit } },
)
