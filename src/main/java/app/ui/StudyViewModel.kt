package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.actions.Edit
import app.actions.Failed
import app.actions.ProgressEdit
import app.actions.Reset
import app.actions.Saved
import app.actions.SnapshotLoader
import app.actions.StudyJsonEditor
import app.di.AppContainer
import android.speech.SpeechRecognizer
import android.net.Uri
import app.files.ContentResolverHelper
import app.di.importPickedFiles
import app.actions.SaveLecture
import app.ui2.TitleUtil.titleFromText
import app.lecture.Lecture
import app.speech.SpeechSignals
import app.speech.model.RecognitionResult
import app.speech.state.SpeechStateSink
import app.study.model.Subject
import app.ui2.SentenceText
import ui.CardOrder
import ui.ChapterTableAction
import ui.LectureTableAction
import app.action.AddClass
import app.action.AddContent
import app.action.AddStudent
import app.action.DeleteClass
import app.action.DeleteStudent
import app.action.FillMissing
import app.action.Help
import app.action.OpenChapter
import app.action.PlayGames
import app.action.RenameClass
import app.action.RenameStudent
import app.action.SetActiveStudent
import app.action.SetStudentClass
import app.action.StartQuiz
import app.action.StartStudy
import app.action.StartLecture
import app.action.OpenPlanner
import app.action.ActionInfo
import app.di.StudyActionFunction
import app.actions.ActiveStudentSet
import app.actions.DeleteChapter
import app.actions.DeleteName
import app.actions.ImportedPending
import app.actions.LearnerNameChanged
import app.actions.MoveChapter
import app.actions.Rename
import app.actions.StudentDelete
import app.actions.StudentRename
import app.image.PendingImage
import app.ui2.DomExceptionMapper
import app.action.Command
import domain.pair.StudyMode
import online.syvivik.ui.ActionDispatcher
import app.games.Game
import app.games.GameReadiness
import app.games.HuntGame
import app.games.MemoryGame
import app.games.TimedRound
import app.practice.PracticeState
import app.tools.FillBlankItem
import app.quiz.parse.StudyLookups.findStudyGuide
import kotlin.random.Random
import vocab.CardFace
import vocab.VocabViewer
import app.actions.FeedbackAskedSet
import app.actions.StudentAdd
import app.exam.ExamGrader
import app.games.ScrambleRound
import app.plan.PlanOffer
import app.quiz.parse.Card
import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyLookups
import app.quiz.parse.TreeChapter
import app.quiz.parse.TreeBranch
import app.sync.Preview
import app.preview.ClassPreview
import app.study.model.StudySession
import app.ui2.LearnerFactory
import app.ui2.StudyPlanBuilder
import app.ui2.TreePathUtils
import app.actions.SaveSheet
import app.importer.BackfillRequest
import app.importer.ImportJob
import app.importer.ImportRequest
import app.ui2.ParticipantUtils
import billing.Deck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.plan.PlanDay
import app.plan.PlanPrefs
import app.plan.PlanWeek
import app.plan.StudyPlan
import app.plan.todayOf
import app.quiz.parse.StudyState
import app.ui2.ErrorMessages
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import sync.SyncUnauthorized

/**
 * The signed-in app's view model: the synced study document, the screen state built from it, and
 * the actions of the screens, which change the screen state and append edits to the document.
 */
class StudyViewModel(@JvmField val container: AppContainer) : ViewModel() {
    val mutableUiState = MutableStateFlow(ContentUi())

    // The actions and jobs write the same flow under these names.
    val uiState: MutableStateFlow<ContentUi> get() = mutableUiState
    val _uiState: MutableStateFlow<ContentUi> get() = mutableUiState

    /** The screen state, read-only. */
    val state: StateFlow<ContentUi> = mutableUiState.asStateFlow()

    /** True once the server no longer knows the session; the app then signs out. */
    val signedOut = MutableStateFlow(false)

    /** The study document as last loaded or edited; null before the first load. */
    var sessionState: StudyJsonEditor? = null

    /** Flashcard ratings waiting to be appended to the document. */
    var pendingMarks: List<ProgressEdit> = emptyList()

    /** The planner's week (its Monday); null while the planner is closed. */
    var selectedWeek: LocalDate? = null

    /** The timed round's countdown. */
    var pendingJob: Job? = null

    /** The dictation listener of the live lecture. */
    var listenJob: Job? = null

    /** The word hunt's countdown. */
    var huntTimer: Job? = null

    /** The poll of the running import jobs. */
    var refreshJob: Job? = null

    // The document as the server last confirmed it (its version is the base of the next upload),
    // and the edits made since that the server has not confirmed yet.
    private var synced: StudyJsonEditor? = null
    private var unsent: List<Edit> = emptyList()
    private var syncJob: Job? = null

    /** The server calls of the study document and its jobs. */
    val repository: StudyRepository get() = container.repository

    init {
        startLoading()
        observeAccount()
        // The account the app is signed in with, as the sign-in layer keeps it.
        viewModelScope.launch {
            container.appDatabase.latest.collect { user -> uiState.value = uiState.value.copy(profile = user) }
        }
    }

    // ---- The study document ----

    /** Fetches the study document from the server and shows it. */
    fun startLoading() {
        viewModelScope.launch { LoadChapterJob(this@StudyViewModel).run() }
    }

    /** Shows the document just fetched into [sessionState]; it is the server's copy. */
    fun applySessionState(state: StudyState) {
        val session = sessionState ?: return
        synced = session
        unsent = emptyList()
        viewModelScope.launch { loadState(session) }
    }

    /** Parses a study document. */
    fun loadSessionState(session: StudyJsonEditor): StudyState {
        // The saved lectures Live Lecture lists come from the same document.
        @Suppress("UNCHECKED_CAST")
        container.lectures.value = SnapshotLoader(session, 2).invoke() as List<Lecture>
        return parse(session)
    }

    /** The text shown for an error code of the server or the loader. */
    fun errorMessageFor(code: String): String = ErrorMessages.errorMessageFor(code)

    /** Fetches the document and the account again. */
    fun refresh() {
        startLoading()
        observeAccount()
    }

    /** Loads the plan, the AI credits and the prices Settings shows (LoadSheetContinuation). */
    fun observeAccount() {
        viewModelScope.launch { loadSheet() }
    }

    /** Loads the account again (Settings' refresh). */
    fun refreshAccount() = observeAccount()

    /**
     * Applies [edit] to the document, shows the result and uploads the document. An edit made while
     * an upload runs goes up with the next one.
     */
    fun appendEvent(edit: Edit) {
        val session = sessionState ?: return
        val next = session.applyEdits(listOf(edit))
        sessionState = next
        unsent = unsent + edit
        viewModelScope.launch { loadState(next) }
        if (syncJob?.isActive != true) syncJob = viewModelScope.launch { sync() }
    }

    // Uploads until every edit is confirmed. SyncStateRequest replays the edits on the server's
    // newer document when it answers 409, and gives up after three uploads.
    private suspend fun sync() {
        while (unsent.isNotEmpty()) {
            val base = synced ?: return
            val edits = unsent
            when (val result = runJob<Any?>(SyncStateRequest(this, base, edits, null))) {
                is Saved -> {
                    synced = result.stored
                    unsent = unsent.drop(edits.size)
                    // After a conflict the stored document also holds the other device's edits:
                    // it becomes the one shown, with the edits made meanwhile on top.
                    if (result.stored.root.toString() != base.applyEdits(edits).root.toString()) {
                        val merged = result.stored.applyEdits(unsent)
                        sessionState = merged
                        loadState(merged)
                    }
                }
                is Reset -> {
                    // The server reset the account's document; its copy replaces this one.
                    synced = result.theirs
                    unsent = emptyList()
                    sessionState = result.theirs
                    loadState(result.theirs)
                }
                is Failed -> {
                    uiState.value = uiState.value.copy(saveError = errorMessageFor(result.reason))
                    return
                }
                SyncUnauthorized -> {
                    signedOut.value = true
                    return
                }
                // A third conflict: the edits stay queued and go up with the next one.
                else -> return
            }
        }
        uiState.value = uiState.value.copy(saveError = null)
    }

    /** Appends the queued flashcard ratings. */
    fun saveProgress() {
        val marks = pendingMarks
        pendingMarks = emptyList()
        for (mark in marks) appendEvent(mark)
    }

    /** Fills in the home screen's due counts and streak, and the open chapter's progress. */
    fun withDashboardStats(ui: ContentUi): ContentUi = DashboardStats.apply(ui, System.currentTimeMillis()).let { next ->
        // The open chapter's practice buttons, and its Games button while any game can be fed.
        val chapter = next.chapter?.toLink()
        next.copy(
            decks = next.sheets.map { it.subject },
            playable = chapter != null && GameStarter.readiness(next.state, chapter).any { it.playable },
        )
    }

    /** Brings the open surfaces in line with a new study state. */
    fun finalizeState(ui: ContentUi): ContentUi = ui.copy(
        settings = ui.settings.copy(theme = ui.state.theme),
        roster = ui.roster?.let { roster ->
            // A learner deleted meanwhile can no longer be confirmed for deletion.
            roster.copy(confirmDelete = roster.confirmDelete?.takeIf { s -> ui.state.students.any { it.id == s.id } })
        },
    )

    // ---- The parts of the screen state. Each update function changes one part through the reducer
    // it is given, and does nothing while that part is closed; the names are the actions' own. ----

    /** Changes the Add Content sheet. */
    fun updateStudentList(reducer: ImportSheet.() -> Any?) {
        val ui = uiState.value
        val sheet = ui.importSheet ?: return
        uiState.value = ui.copy(importSheet = reducer(sheet) as ImportSheet?)
    }

    /** Changes the Add Content sheet. */
    fun updateImport(reducer: ImportSheet.() -> Any?) = updateStudentList(reducer)

    /** Changes the Fill missing sheet. */
    fun updateSession(reducer: FillSheet.() -> Any?) {
        val ui = uiState.value
        val sheet = ui.fillSheet ?: return
        uiState.value = ui.copy(fillSheet = reducer(sheet) as FillSheet?)
    }

    /** Changes the Fill missing sheet. */
    fun updateFill(reducer: FillSheet.() -> Any?) = updateSession(reducer)

    /** Changes the roster's learner sheet. */
    fun updateCompletion(reducer: LearnerDraft.() -> Any?) {
        val ui = uiState.value
        val roster = ui.roster ?: return
        val sheet = roster.sheet ?: return
        uiState.value = ui.copy(roster = roster.copy(sheet = reducer(sheet) as LearnerDraft?))
    }

    /** Starts following the import jobs after a generation was started. */
    fun updateCompletion() = observeSettings()

    /** Changes the chapter editor. */
    internal fun updateSpeechState(reducer: NameErrorUpdate) = updateChapterEdit(reducer)

    /** Changes the chapter editor. */
    internal fun updateSpeechState(reducer: StateUpdateLambda) = updateChapterEdit(reducer)

    /** Changes the chapter editor. */
    internal fun updateSpeechState(reducer: StateReducer) = updateChapterEdit(reducer)

    /** Changes the live lecture. */
    fun updateSpeechState(reducer: LectureUi.() -> LectureUi) = update(reducer)

    internal fun updateChapterEdit(reducer: (Any?) -> Any?) {
        val ui = uiState.value
        val edit = ui.chapterEdit ?: return
        uiState.value = ui.copy(chapterEdit = reducer(edit) as ChapterEditUi?)
    }

    /** Changes the live lecture. */
    fun update(reducer: (LectureUi) -> Any?) {
        val ui = uiState.value
        val lecture = ui.lecture ?: return
        uiState.value = ui.copy(lecture = reducer(lecture) as LectureUi?)
    }

    /** Changes the subject or unit editor. */
    fun updateAccountSummary(reducer: BranchEditUi.() -> Any?) {
        val ui = uiState.value
        val edit = ui.branchEdit ?: return
        uiState.value = ui.copy(branchEdit = reducer(edit) as BranchEditUi?)
    }

    /** Changes the class editor. */
    fun updateLectureSettings(reducer: ClassEditUi.() -> Any?) {
        val ui = uiState.value
        val edit = ui.classEdit ?: return
        uiState.value = ui.copy(classEdit = reducer(edit) as ClassEditUi?)
    }

    /** Changes the card editor. */
    fun updateStudyPlan(reducer: CardEditUi.() -> Any?) {
        val ui = uiState.value
        val edit = ui.cardEdit ?: return
        uiState.value = ui.copy(cardEdit = reducer(edit) as CardEditUi?)
    }

    /** Changes the whole screen state. */
    fun updateHomeCard(reducer: ContentUi.() -> Any?) {
        uiState.value = reducer(uiState.value) as ContentUi
    }

    /** Changes the whole screen state (the reading documents open this way). */
    fun updateCardOrder(reducer: ContentUi.() -> Any?) = updateHomeCard(reducer)

    // ---- Add Content, Fill missing, Write a sheet ----

    /** Opens Add Content over the home screen. */
    fun openImport() {
        val ui = uiState.value
        uiState.value = ui.copy(importSheet = ImportSheet(classes = chapterTitles(ui), className = "", subjectHint = ""))
    }

    /** Closes Add Content. */
    fun closeImport() {
        uiState.value = uiState.value.copy(importSheet = null)
    }

    /** Attaches the picked files to Add Content (their names, sizes and first bytes). */
    suspend fun importPickedFiles(uris: List<Any?>, resolver: ContentResolverHelper) {
        @Suppress("UNCHECKED_CAST")
        importPickedFiles(this, uris as List<Uri>, resolver)
    }

    /** The document picker's result: attached like picked photos. */
    fun importDocuments(uris: List<Uri>) {
        viewModelScope.launch { importPickedFiles(uris, container.resolver) }
    }

    /**
     * Uploads the Add Content request (GenerationRequest: POST /api/pdf-jobs); generateLecture shows the
     * notice, closes a lecture the request came from and follows the job list.
     */
    suspend fun generateImport(request: ImportRequest) = generateLecture(this, request)

    /** Opens Fill missing for the open chapter, with every gap it has ticked. */
    fun openFill() {
        val ui = uiState.value
        val chapter = ui.chapter ?: return
        val gaps = ChapterGapFinder.find(ui.state, chapter.toLink())
        uiState.value = ui.copy(fillSheet = FillSheet(chapter.toLink(), chapter.path, gaps, gaps.kindSet(), false, null))
    }

    /** Closes Fill missing. */
    fun closeFill() {
        uiState.value = uiState.value.copy(fillSheet = null)
    }

    /** Asks the server to write what the chapter is missing (ResultCollectorJob: POST /api/chapters/fill). */
    suspend fun backfill(request: BackfillRequest) {
        ResultCollectorJob(this, request).run()
    }

    /** Follows the import jobs until none runs (the fill and the imports write into the document). */
    fun observeSettings() {
        if (refreshJob?.isActive == true) return
        refreshJob = viewModelScope.launch {
            val jobs = withContext(Dispatchers.IO) { runCatching { runJob<SyncJobs?>(SyncStateFetchJob(this@StudyViewModel, null))?.imports }.getOrNull() }
            if (jobs != null) uiState.value = uiState.value.copy(imports = jobs)
            // A job just queued may not be listed yet; the poll runs while any listed job is active.
            rosterSyncLoop(this@StudyViewModel)
        }
    }

    /** True when a job that was running has finished since [before], so its material is in the document. */
    fun hasChangedCards(before: List<ImportJob>?, after: List<ImportJob>): Boolean =
        after.any { job -> !job.isActive && before.orEmpty().any { it.id == job.id && it.isActive } }

    /** Closes the write-a-sheet confirmation. */
    fun closeWriteSheet() {
        uiState.value = uiState.value.copy(writeSheet = null)
    }

    /**
     * Writes the sheet (writeMaterialJob: POST /api/ai/generate), saves it into the document and
     * counts the usage; a failure stays on the sheet.
     */
    suspend fun resultSaver(sheet: WriteSheetUi) {
        val state = uiState.value.state
        val outcome = withContext(Dispatchers.IO) { writeMaterialJob(this@StudyViewModel, state, sheet) }
        when (outcome) {
            is WriteSheetOutcome.Success -> {
                uiState.value = uiState.value.copy(writeSheet = null)
                appendEvent(SaveSheet(sheet.ref, sheet.sheet, outcome.json, System.currentTimeMillis()))
                viewModelScope.launch(Dispatchers.IO, block = sheetUsageReporter(this@StudyViewModel, sheet))
            }
            is WriteSheetOutcome.Failure -> {
                val ui = uiState.value
                uiState.value = ui.copy(writeSheet = ui.writeSheet?.copy(writing = false, error = outcome.message))
            }
        }
    }

    // ---- Roster ----

    /** Opens the learners. */
    fun openRoster() {
        uiState.value = uiState.value.copy(roster = RosterUi(null, null))
    }

    /** Closes the learners. */
    fun closeRoster() {
        uiState.value = uiState.value.copy(roster = null)
    }

    /** The classes a learner can be put in: every class the document knows. */
    fun buildPlanItems(): List<String> = ParticipantUtils.collectNames(uiState.value.state)

    /** Closes the learner sheet. */
    fun closeLearnerSheet() {
        val ui = uiState.value
        uiState.value = ui.copy(roster = ui.roster?.copy(sheet = null))
    }

    /** Takes back an unconfirmed learner delete. */
    fun cancelDeleteLearner() {
        val ui = uiState.value
        uiState.value = ui.copy(roster = ui.roster?.copy(confirmDelete = null))
    }

    // ---- Editors ----

    /** The chapter editor with the preview of where its name, class and subject now put the chapter. */
    fun withSessionStats(edit: ChapterEditUi): ChapterEditUi =
        edit.copy(preview = SyncPreviews.of(edit.chapter.toLink(), uiState.value.state, edit.toKey()))

    /** Closes the chapter editor. */
    fun closeChapterEdit() {
        uiState.value = uiState.value.copy(chapterEdit = null)
    }

    /** Closes the subject or unit editor. */
    fun closeBranchEdit() {
        uiState.value = uiState.value.copy(branchEdit = null)
    }

    // ---- The active learner, chapters and study ----

    /** The active learner's id; with no learner yet, a solo one is added and used. */
    fun ensureStudentId(): String {
        val state = uiState.value.state
        val active = state.students.firstOrNull { it.id == state.activeStudentId } ?: state.students.firstOrNull()
        if (active != null) return active.id
        val now = System.currentTimeMillis()
        val solo = LearnerFactory.create("Me", emptyList(), now, emptyList()).copy(isSolo = true)
        appendEvent(StudentAdd(solo, now))
        return solo.id
    }

    // The active learner's id without adding one.
    private fun activeStudentId(): String {
        val state = uiState.value.state
        return (state.students.firstOrNull { it.id == state.activeStudentId } ?: state.students.firstOrNull())?.id.orEmpty()
    }

    /** What the planner offers to study in [chapter] (StudyPlanBuilder), best first as the builder lists them. */
    fun chapterOffers(chapter: TreeChapter): List<PlanOffer> =
        StudyPlanBuilder.buildSuggestedActivities(uiState.value.state, activeStudentId(), chapter.toLink(), System.currentTimeMillis())

    /** The add-a-session sheet's offers for [chapter]. */
    fun loadCardsForChapter(chapter: TreeChapter): List<PlanOffer> = chapterOffers(chapter)

    /** Opens [chapter] from the tree, with its branch open behind it. */
    fun openChapter(chapter: TreeChapter) {
        val ui = uiState.value
        uiState.value = withDashboardStats(
            ui.copy(chapter = chapter, browsePath = chapter.path.dropLast(1), search = null, notice = null),
        )
    }

    /** Opens the chapter [ref] names, when the tree has it. */
    fun openChapter(ref: ChapterRef?) {
        if (ref == null) return
        val chapter = TreePathUtils.flattenTree(uiState.value.tree).firstOrNull { StudyLookups.refsMatch(it.toLink(), ref) } ?: return
        openChapter(chapter)
    }

    /** Goes back to the home screen: every surface closed. */
    fun home() {
        pendingJob?.cancel()
        huntTimer?.cancel()
        uiState.value = BackStack.home(uiState.value)
        selectedWeek = null
    }

    /**
     * Starts flashcards on the open chapter: the active learner's cards due for review first, then
     * the new ones; a chapter with neither goes through all its cards.
     */
    fun startStudy() {
        val ui = uiState.value
        val chapter = ui.chapter ?: return
        val learnerId = ensureStudentId()
        val now = System.currentTimeMillis()
        val cards = ui.state.cards.filter { StudyLookups.matchesChapter(it, chapter.toLink()) }
        val due = cards.filter { c -> ui.state.findCard(learnerId, c.id)?.let { it.dueAtMs <= now } == true }
        val fresh = cards.filter { ui.state.findCard(learnerId, it.id) == null }
        val deck = (due + fresh).ifEmpty { cards }
        if (deck.isEmpty()) {
            uiState.value = ui.copy(notice = "This chapter has no cards yet.")
            return
        }
        uiState.value = uiState.value.copy(session = StudySession(learnerId, chapter.title, deck))
    }

    /** Ends the flashcard run, saving any rating still queued. */
    fun endSession() {
        saveProgress()
        uiState.value = withDashboardStats(uiState.value.copy(session = null))
    }

    // ---- Reading, exam, settings ----
    /** Opens the card editor on [card]. */
    fun openCard(card: Card) {
        val ref = ChapterRef(card.firstPath, card.middlePath, card.lastPath)
        uiState.value = uiState.value.copy(cardEdit = CardEditUi(ref, card.id, card.question, card.answer))
    }

    /** Opens the learners with [id]'s sheet open; an unknown id opens the list alone. */
    fun openLearner(id: String) {
        val ui = uiState.value
        val student = ui.state.students.firstOrNull { it.id == id }
        val sheet = student?.let { LearnerDraft(it.id, it.name, buildPlanItems(), it.classNames) }
        uiState.value = ui.copy(roster = RosterUi(sheet, null))
    }

    /** Makes the learner [id] the active one. */
    fun selectLearner(id: String) = appendEvent(ActiveStudentSet(id))

    /** Asks before deleting the learner [id] (the roster's delete confirmation). */
    fun askDeleteLearner(id: String) {
        val ui = uiState.value
        val student = ui.state.students.firstOrNull { it.id == id } ?: return
        uiState.value = ui.copy(roster = (ui.roster ?: RosterUi(null, null)).copy(confirmDelete = student))
    }

    /** Opens the subject or unit editor on [branch], with what it holds. */
    fun openBranchEdit(branch: TreeBranch) {
        val preview = Preview(branch.countChapters(), branch.countCards())
        uiState.value = uiState.value.copy(
            branchEdit = BranchEditUi(branch.path, branch.name, preview, merging = false, confirmDelete = false, error = null),
        )
    }

    /** Opens the class editor on the class [name], with its chapters, cards and learners. */
    fun openClassEdit(name: String) {
        val ui = uiState.value
        val node = ui.tree.filterIsInstance<TreeBranch>().firstOrNull { it.name == name }
        val learners = ui.state.students.count { name in it.classNames }
        val preview = ClassPreview(name, node?.countChapters() ?: 0, node?.countCards() ?: 0, learners)
        uiState.value = ui.copy(classEdit = ClassEditUi(name, preview, merging = false, confirmDelete = false, error = null))
    }

    /** Changes the exam screen. */
    fun updateExam(reducer: ExamUi.() -> Any?) {
        val ui = uiState.value
        val exam = ui.exam ?: return
        uiState.value = ui.copy(exam = reducer(exam) as ExamUi?)
    }

    /** Changes the exam screen (the marks typed). */
    fun updateDeckSelection(reducer: ExamUi.() -> Any?) = updateExam(reducer)


    /** Opens the open chapter's exam paper, on its Paper tab. */
    fun openExam() {
        val ui = uiState.value
        val chapter = ui.chapter ?: return
        val exam = StudyLookups.findExam(ui.state, chapter.toLink())
        if (exam == null) {
            uiState.value = ui.copy(notice = "This chapter has no exam paper yet — Fill missing can write one.")
            return
        }
        uiState.value = ui.copy(
            exam = ExamUi(chapter.title, exam, MarkingMode.PAPER, null, ui.state.students, emptyMap(), ExamGrader.grade(exam, emptyMap<String, Int>()), notice = null),
            examRevealed = emptySet(),
        )
    }

    /** Closes the exam screen. */
    fun closeExam() {
        uiState.value = uiState.value.copy(exam = null, examRevealed = emptySet())
    }

    /** Closes the reading document. */
    fun closeReading() {
        uiState.value = uiState.value.copy(reading = null)
    }

    /** Opens Settings and loads the plan and credits. */
    fun openSettings() {
        uiState.value = uiState.value.copy(settings = uiState.value.settings.copy(open = true))
        observeAccount()
    }

    /** Closes Settings. */
    fun closeSettings() {
        uiState.value = uiState.value.copy(settings = uiState.value.settings.copy(open = false))
    }

    // ---- Feedback ----

    /** Opens the feedback sheet and loads what was sent before (LoadCardsAction). */
    fun openFeedback() {
        uiState.value = uiState.value.copy(feedback = FeedbackUi(true, null, 0, "", "", false, false, null), feedbackNudge = false)
        viewModelScope.launch { LoadCardsAction(this@StudyViewModel)() }
    }

    /** Dismisses the "tell us what you think" nudge for good. */
    fun dismissFeedbackNudge() {
        uiState.value = uiState.value.copy(feedbackNudge = false)
        appendEvent(FeedbackAskedSet)
    }

    /** Closes the feedback sheet. */
    fun closeFeedback() {
        uiState.value = uiState.value.copy(feedback = null)
    }

    /** Changes the feedback sheet. */
    fun updateFeedback(reducer: FeedbackUi.() -> Any?) {
        val ui = uiState.value
        val feedback = ui.feedback ?: return
        uiState.value = ui.copy(feedback = reducer(feedback) as FeedbackUi?)
    }

    /** Changes the feedback sheet. */
    fun updateAccessState(reducer: FeedbackUi.() -> Any?) = updateFeedback(reducer)

    // ---- Games ----

    /** Changes the scramble. */
    fun updateQuizSettings(reducer: ScrambleRound.() -> Any?) {
        val ui = uiState.value
        val round = ui.scramble ?: return
        uiState.value = ui.copy(scramble = reducer(round) as ScrambleRound?)
    }

    /** Changes the scramble. */
    fun updateData(reducer: ScrambleRound.() -> Any?) = updateQuizSettings(reducer)

    /** Ends the scramble. */
    fun endScramble() {
        uiState.value = uiState.value.copy(scramble = null)
    }

    /** Ends the word hunt and its countdown. */
    fun endHunt() {
        huntTimer?.cancel()
        huntTimer = null
        uiState.value = uiState.value.copy(hunt = null)
    }

    /** Closes the card editor. */
    fun closeCardEdit() {
        uiState.value = uiState.value.copy(cardEdit = null)
    }

    /** Closes the class editor. */
    fun closeClassEdit() {
        uiState.value = uiState.value.copy(classEdit = null)
    }

    // ---- Quiz, practice, vocabulary ----

    /** Ends the chapter quiz. */
    fun endQuiz() {
        uiState.value = uiState.value.copy(quiz = null)
    }

    /** Changes the practice run. */
    fun updateDeckDraft(reducer: PracticeState.() -> Any?) {
        val ui = uiState.value
        val practice = ui.practice ?: return
        uiState.value = ui.copy(practice = reducer(practice) as PracticeState?)
    }

    /** Picks option [index] of the shown fill-the-blank item (RosterAction 11 checks it). */
    fun choosePractice(index: Int) {
        val item = uiState.value.practice?.current() as? FillBlankItem ?: return
        val option = item.options.getOrNull(index) ?: return
        updateDeckDraft(RosterAction(11, option))
    }

    /** Answers the shown true-or-false item. */
    fun judgePractice(saysTrue: Boolean) = updateDeckDraft(ReviewFlagMapper(0, saysTrue))

    /** The learner's own verdict on a written answer, once the reference answer is shown. */
    fun selfGradePractice(right: Boolean) = updateDeckDraft(ReviewFlagMapper(1, right))

    /** Ends the practice run. */
    fun endPractice() {
        uiState.value = uiState.value.copy(practice = null)
    }

    /** Opens the open chapter's word list as cards, on its first word. */
    fun openVocab() {
        val ui = uiState.value
        val chapter = ui.chapter ?: return
        val set = ui.state.findStudyGuide(chapter.toLink())
        if (set == null || set.words.isEmpty()) {
            uiState.value = ui.copy(notice = "This chapter has no word list yet.")
            return
        }
        uiState.value = ui.copy(vocab = VocabViewer(set, 0, false, CardFace.WORD, "").chooseFace(Random.Default))
    }

    /** Changes the vocabulary cards. */
    fun updateMedia(reducer: VocabViewer.() -> Any?) {
        val ui = uiState.value
        val vocab = ui.vocab ?: return
        uiState.value = ui.copy(vocab = reducer(vocab) as VocabViewer?)
    }

    /** Closes the vocabulary cards. */
    fun endVocab() {
        uiState.value = uiState.value.copy(vocab = null)
    }

    // ---- Games ----

    /** Opens the games menu of the open chapter. */
    fun openArcade() {
        val ui = uiState.value
        val chapter = ui.chapter ?: return
        uiState.value = ui.copy(arcade = GameStarter.readiness(ui.state, chapter.toLink()))
    }

    /**
     * Starts the game picked on the games menu with the open chapter's content. A timed round
     * starts its countdown, and a word hunt its clock; when the clock runs out the hunt ends.
     */
    fun play(choice: GameReadiness) {
        val ui = uiState.value
        val chapter = ui.chapter ?: return
        if (!choice.playable) return
        when (val game = GameStarter.start(choice.game, ui.state, chapter.toLink(), Random.Default)) {
            is TimedRound -> {
                uiState.value = ui.copy(round = game, secondsLeft = game.game.maxScore.toDouble())
                pendingJob?.cancel()
                pendingJob = viewModelScope.launch(block = RoundTimerLoop(this, null))
            }
            is MemoryGame -> uiState.value = ui.copy(memory = game)
            is ScrambleRound -> uiState.value = ui.copy(scramble = game)
            is HuntGame -> {
                uiState.value = ui.copy(hunt = game, secondsLeft = GameStarter.HUNT_SECONDS)
                huntTimer?.cancel()
                huntTimer = viewModelScope.launch {
                    while (true) {
                        delay(1000L)
                        val now = uiState.value
                        val hunt = now.hunt ?: break
                        if (hunt.done) break
                        val left = now.secondsLeft - 1.0
                        // Out of time: the hunt is over, not cleared.
                        uiState.value = if (left <= 0.0) {
                            now.copy(secondsLeft = 0.0, hunt = hunt.copy(start = null, done = true))
                        } else {
                            now.copy(secondsLeft = left)
                        }
                        if (left <= 0.0) break
                    }
                }
            }
        }
    }

    /** Closes the games menu and any game. */
    fun closeArcade() {
        pendingJob?.cancel()
        huntTimer?.cancel()
        uiState.value = uiState.value.copy(arcade = emptyList(), round = null, memory = null, scramble = null, hunt = null)
    }

    /** Ends the timed round and its countdown. */
    fun endRound() {
        pendingJob?.cancel()
        uiState.value = uiState.value.copy(round = null, secondsLeft = 0.0)
    }

    /** Ends the memory game. */
    fun endMemory() {
        uiState.value = uiState.value.copy(memory = null)
    }

    /**
     * Answers the timed round's question with option [option]; the seconds left on its countdown
     * give the speed bonus. The countdown stops until the next question.
     */
    fun answerRound(option: Int) {
        val ui = uiState.value
        val round = ui.round ?: return
        if (round.done || round.hasPicked) return
        pendingJob?.cancel()
        uiState.value = ui.copy(round = round.answer(ui.secondsLeft, option))
    }

    /**
     * Turns memory tile [id] face up. The second tile of a turn counts a move, and a pair that
     * belongs together stays matched; two unmatched tiles wait face up until closeTiles.
     */
    fun turnTile(id: Int) {
        val ui = uiState.value
        val game = ui.memory ?: return
        val tile = game.tiles.firstOrNull { it.id == id } ?: return
        if (tile.matched || id in game.faceUp || game.faceUp.size >= 2) return
        val up = game.faceUp + id
        val next = if (up.size < 2) {
            game.copy(faceUp = up)
        } else {
            val first = game.tiles.first { it.id == up[0] }
            if (first.pair == tile.pair) {
                game.copy(
                    tiles = game.tiles.map { if (it.pair == tile.pair) it.copy(matched = true) else it },
                    faceUp = emptyList(), moves = game.moves + 1, matches = game.matches + 1,
                )
            } else {
                game.copy(faceUp = up, moves = game.moves + 1)
            }
        }
        uiState.value = ui.copy(memory = next)
    }

    /** Puts scramble letter [id] in the next answer slot; its tray tile shows as used. */
    fun pickLetter(id: Int) = updateQuizSettings {
        if (hasAnswer || id in placed || letters.none { it.id == id }) {
            this
        } else {
            copy(placed = placed + id, letters = letters.map { if (it.id == id) it.copy(highlighted = true) else it })
        }
    }

    // ---- Send study to the kid's screen ----

    /**
     * Opens the send-to-screen panel, loads what can be sent (FetchPairOptionsCoroutine) and checks
     * that the phone has the code scanner (InitializeAppSuspend).
     */
    fun openPair() {
        val ui = uiState.value
        val learner = ui.state.activeStudentId.orEmpty()
        uiState.value = ui.copy(
            pair = PairUi(
                loading = true, options = null, loadError = null, mode = StudyMode.STUDY, studentId = learner,
                chapters = emptySet(), vocab = emptySet(), maps = emptySet(), excluded = emptySet(), sending = false,
                error = null, result = null, canScan = true, pasteOpen = false, pasted = "",
            ),
        )
        viewModelScope.launch(block = RetryPairOptionsJob(this))
        viewModelScope.launch { InitializeAppSuspend(this@StudyViewModel)() }
    }

    /** Closes the send-to-screen panel. */
    fun closePair() {
        uiState.value = uiState.value.copy(pair = null)
    }

    /** Changes the send-to-screen panel. */
    fun updatePair(reducer: PairUi.() -> Any?) {
        val ui = uiState.value
        val pair = ui.pair ?: return
        uiState.value = ui.copy(pair = reducer(pair) as PairUi?)
    }

    /** Changes the send-to-screen panel. */
    fun updateStudySession(reducer: (PairUi) -> Any?) = updatePair(reducer)

    /**
     * Sends the selection to the screen whose code was scanned or pasted: claims the code, then
     * starts it with the selection (startPair). Text that holds no code says so.
     */
    fun submitSelection(code: String) {
        val pair = uiState.value.pair ?: return
        val id = PairCodes.parse(code)
        if (id == null) {
            updateStudySession(StateUpdateLambda(22))
            return
        }
        updateStudySession(StateUpdateLambda(23))
        val body = PairCodes.selection(pair)
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { startPair(this@StudyViewModel, id, body) }
            if (result is domain.pair.Failed) updatePair(ActionDispatcher(8, result))
            else updateStudySession(StateUpdateLambda(24))
        }
    }

    /** Runs the command the assistant proposed and the teacher confirmed. */
    fun submitSelection(command: Command) {
        viewModelScope.launch { handleEvent(command) }
    }

    /**
     * Carries out a command of the assistant: the same edits and screens the buttons make, then a
     * line in the chat saying it is done.
     */
    fun handleEvent(command: Command) {
        val now = System.currentTimeMillis()
        val state = uiState.value.state
        when (command) {
            is AddClass -> appendEvent(ImportedPending(command.name.trim(), now))
            is AddContent -> {
                openImport()
                command.className?.let { cls -> updateImport { copy(className = cls) } }
                command.topic?.let { topic -> updateImport { copy(text = topic) } }
            }
            is AddStudent -> appendEvent(
                StudentAdd(LearnerFactory.create(command.name, listOfNotNull(command.className), now, state.students), now),
            )
            is app.action.DeleteChapter -> appendEvent(DeleteChapter(command.ref, now))
            is DeleteClass -> appendEvent(DeleteName(command.name, now))
            is DeleteStudent -> appendEvent(StudentDelete(command.id, now))
            is FillMissing -> {
                openChapter(command.ref)
                openFill()
            }
            is Help -> updateAssistant(ActionDispatcher(4, DomExceptionMapper.helpTopics().firstOrNull { it.id == command.topic }))
            is app.action.MoveChapter -> appendEvent(MoveChapter(command.from, command.to, now))
            is OpenChapter -> openChapter(command.ref)
            is PlayGames -> {
                openChapter(command.ref)
                openArcade()
            }
            is RenameClass -> appendEvent(Rename(now, command.from, command.to))
            is RenameStudent -> appendEvent(StudentRename(now, command.id, command.to))
            is SetActiveStudent -> appendEvent(ActiveStudentSet(command.id))
            is SetStudentClass -> {
                val classes = state.students.firstOrNull { it.id == command.id }?.classNames.orEmpty()
                appendEvent(LearnerNameChanged(now, command.id, (classes + command.className).distinct()))
            }
            is StartQuiz -> {
                openChapter(command.ref)
                startQuiz()
            }
            is StartStudy -> {
                openChapter(command.ref)
                startStudy()
            }
            is StartLecture -> {
                openLecture()
                command.className?.let { cls -> updateSpeechState { copy(className = cls) } }
            }
            is OpenPlanner -> when (command.destination) {
                ActionInfo.HOME -> home()
                ActionInfo.LEARNERS -> openRoster()
                ActionInfo.PLANNER -> StudyActionFunction(5, this).invoke()
                ActionInfo.LECTURE -> openLecture()
                ActionInfo.KIOSK -> openPair()
                ActionInfo.SETTINGS -> openSettings()
            }
        }
        if (command !is Help) updateAssistant(RosterAction(2, "Done."))
    }

    /** Starts the open chapter's saved quiz, on its first question. */
    fun startQuiz() {
        val ui = uiState.value
        val chapter = ui.chapter ?: return
        val questions = StudyLookups.find(ui.state.questionSets["savedQuizzes"].orEmpty(), "savedQuizzes", chapter.toLink())
            ?.questions.orEmpty()
        if (questions.isEmpty()) {
            uiState.value = ui.copy(notice = "This chapter has no quiz yet — Fill missing can write one.")
            return
        }
        uiState.value = ui.copy(quiz = PendingImage(chapter.title, questions))
    }

    /** The exam marks typed per question, as numbers; entries without digits are left out. */
    fun parseMarks(entries: Map<String, String>): Map<String, Int> =
        StudyViewModel.parseMarks(entries).mapNotNull { (id, mark) -> mark?.let { id to it } }.toMap()

    // The exam entry grades what was typed under this name.
    fun toAnswers(entered: Map<String, String>): Map<String, Int> = parseMarks(entered)

    // ---- Assistant ----

    /** Changes the assistant chat. */
    fun updateAssistant(reducer: AssistantUi.() -> Any?) {
        val ui = uiState.value
        val assistant = ui.assistant ?: return
        uiState.value = ui.copy(assistant = reducer(assistant) as AssistantUi?)
    }

    /** Changes the assistant chat. */
    fun updateReviewSession(reducer: AssistantUi.() -> Any?) = updateAssistant(reducer)

    /**
     * Sends what the teacher typed to the assistant (logged as their question), counts the request,
     * and carries out the answer (runChatTurn): a reply, a question back, a command to confirm, or
     * one run at once.
     */
    fun sendAssistant() {
        val ui = uiState.value
        val assistant = ui.assistant ?: return
        val text = assistant.input.trim()
        if (text.isEmpty() || assistant.thinking) return
        val pending = assistant.pending
        updateAssistant(RosterAction(9, text))
        viewModelScope.launch(block = chatUsageReporter(this))
        viewModelScope.launch { runChatTurn(pending, ui.chapter?.toLink(), ui.state, text, "") }
    }

    /** Writes the study session's pending flashcard marks into the document before a command runs. */
    fun persistSession() = saveProgress()

    /** Closes the assistant. */
    fun closeAssistant() {
        uiState.value = uiState.value.copy(assistant = null)
    }

    // ---- Search ----

    /** Closes the search. */
    fun closeSearch() {
        uiState.value = uiState.value.copy(search = null)
    }

    // ---- Live Lecture ----

    /** What the dictation runs on: the container's speech engine. */
    val speech = LectureSpeech(container.speechController)

    /** The recognizer's latest partial text and what of it is already in the transcript. */
    var speechBuffer = RecognitionResult()
        set(value) {
            field = value
            // Partial text came in: the dictation watchdog tells that apart from no text at all.
            if (value.text.isNotBlank()) update { it.copy(signals = it.signals.copy(partial = true)) }
        }

    /** When the running dictation session started, or 0 while none runs. */
    var sessionStartMillis = 0L

    // The pending auto-save of the transcript.
    private var autoSave: Job? = null

    /** Opens Live Lecture with an empty page. */
    fun openLecture() {
        val ui = uiState.value
        uiState.value = ui.copy(lecture = newLecture(ui))
    }

    // An empty lecture in the dictation language used last.
    private fun newLecture(ui: ContentUi): LectureUi {
        val lang = speech.controller.language
        return LectureUi(
            recording = false, paused = false, live = false, transcript = "", interim = "", title = "",
            className = "", subject = "", classes = chapterTitles(ui), lang = lang, spokenLangs = emptyList(),
            elapsedMs = 0L, signals = SpeechSignals(lang = lang), verdict = null, engineMessage = null,
            supported = SpeechRecognizer.isRecognitionAvailable(container.speechController.context),
            permissionDenied = false, saved = emptyList(), editingId = null, notice = null,
        )
    }

    /** Closes Live Lecture, stopping and saving the dictation. */
    fun closeLecture() {
        stopLiveLecture()
        saveLecture(true)
        uiState.value = uiState.value.copy(lecture = null)
    }

    /** Starts dictating (the microphone permission was granted). */
    fun shorten() {
        val lecture = uiState.value.lecture ?: return
        update(StateUpdateLambda(19))
        val controller = speech.controller
        controller.stateSink = SpeechStateSink(this)
        controller.language = lecture.lang
        controller.retryCount = 0
        controller.start()
        sessionStartMillis = System.currentTimeMillis()
        listenJob?.cancel()
        listenJob = viewModelScope.launch { SpeechWatchdog(this@StudyViewModel).run(this) }
    }

    /** Stops the dictation engine and its watchdog, keeping what was written. */
    fun stopLiveLecture() {
        if (uiState.value.lecture?.recording != true) return
        recordElapsedTime()
        flushSpeechBuffer()
        val controller = speech.controller
        controller.active = false
        controller.engine?.stop()
        controller.refresh()
        listenJob?.cancel()
        listenJob = null
        update(StateUpdateLambda(10))
    }

    /** Adds the running session's time to the lecture's recorded time. */
    fun recordElapsedTime() {
        val started = sessionStartMillis
        if (started == 0L) return
        update(AddLongToState(System.currentTimeMillis() - started))
        sessionStartMillis = 0L
    }

    /** Puts the text the recognizer still holds into the transcript. */
    fun flushSpeechBuffer() {
        val pending = SentenceText.diffPendingSuffix(speechBuffer)
        speechBuffer = RecognitionResult()
        if (pending.isNotBlank()) update { it.copy(transcript = it.transcript.appendWithSpacing(pending), interim = "") }
    }

    /** Saves the transcript a few seconds after the last change (HideAfterDelay). */
    fun scheduleAutoSave() {
        autoSave?.cancel()
        autoSave = viewModelScope.launch { HideAfterDelay(this@StudyViewModel) }
    }

    /**
     * Saves the lecture into the study document (a blank transcript is not saved); later saves of
     * the same lecture replace it. Without [background] the lecture says it was saved.
     */
    fun saveLecture(background: Boolean) {
        val lecture = uiState.value.lecture ?: return
        if (lecture.transcript.isBlank()) return
        val now = System.currentTimeMillis()
        val id = lecture.editingId ?: "lec_$now"
        val saved = container.lectures.value.firstOrNull { it.id == id }
        appendEvent(
            SaveLecture(
                Lecture(
                    id = id, title = lecture.title.trim().ifEmpty { titleFromText(lecture.transcript) },
                    text = lecture.transcript, className = lecture.className, subject = lecture.subject,
                    lang = lecture.lang, langs = lecture.spokenLangs, durationMs = lecture.elapsedMs,
                    createdAt = saved?.createdAt ?: now, updatedAt = now, usedAt = saved?.usedAt ?: 0L,
                ),
                now,
            ),
        )
        update { it.copy(editingId = id, notice = if (background) it.notice else "Saved.") }
    }

    /** Changes the live lecture by a reducer of its fields. */
    fun dispatch(reducer: (Any?) -> Any?) {
        update(reducer)
        // A final result (RosterAction 29 joins it to the transcript) is what the watchdog counts.
        if (reducer is RosterAction && reducer.kind == 29) update { it.copy(signals = it.signals.copy(hasResult = true)) }
    }

    /** Changes the live lecture: a field, its language, a saved lecture opened or deleted. */
    fun dispatch(action: LectureTableAction) {
        when (action) {
            is LectureTableAction.UpdateTitle -> update(RosterAction(16, action.title))
            is LectureTableAction.UpdateTranscript -> update(RosterAction(19, action.transcript))
            is LectureTableAction.UpdateClass -> update(RosterAction(17, action.className))
            is LectureTableAction.UpdateSubject -> update(RosterAction(20, action.subject))
            is LectureTableAction.UpdateLanguage -> update {
                it.copy(lang = action.lang, spokenLangs = if (it.recording) (it.spokenLangs + action.lang).distinct() else it.spokenLangs)
            }
            is LectureTableAction.OpenSaved -> {
                val saved = action.lecture
                val base = newLecture(uiState.value)
                uiState.value = uiState.value.copy(
                    lecture = base.copy(
                        transcript = saved.text, title = saved.title, className = saved.className,
                        subject = saved.subject, lang = saved.lang.ifEmpty { base.lang }, spokenLangs = saved.langs,
                        elapsedMs = saved.durationMs, editingId = saved.id,
                    ),
                )
            }
            // The lecture open on screen is the one deleted: the page starts empty.
            is LectureTableAction.Delete -> if (uiState.value.lecture?.editingId == action.id) {
                uiState.value = uiState.value.copy(lecture = newLecture(uiState.value))
            }
        }
    }

    // ---- Planned sessions: what each activity opens on the open chapter ----

    /** Fills in the open chapter's progress and practice decks. */
    fun withDueStats(ui: ContentUi): ContentUi = withDashboardStats(ui)

    /** Flashcards on the open chapter. */
    fun startChapterReview() = startStudy()

    /** The open chapter's quiz or word list. */
    fun openChapterTool(action: ChapterTableAction) = when (action) {
        ChapterTableAction.OpenReading -> startQuiz()
        ChapterTableAction.StartLecture -> openVocab()
    }

    /** Practice on one of the open chapter's practice decks. */
    fun selectDeck(subject: Subject) {
        val ui = uiState.value
        val chapter = ui.chapter ?: return
        val deck = StudyLookups.find(ui.state.practiceSets[subject.key].orEmpty(), subject.key, chapter.toLink()) ?: return
        uiState.value = ui.copy(practice = PracticeState(chapter.title, subject, deck.items))
    }

    /** The open chapter's multiple-choice paper. */
    fun updateOutline() {
        val ui = uiState.value
        val chapter = ui.chapter ?: return
        val questions = StudyLookups.find(ui.state.questionSets["savedMcqs"].orEmpty(), "savedMcqs", chapter.toLink())
            ?.questions.orEmpty()
        if (questions.isEmpty()) {
            uiState.value = ui.copy(notice = "This chapter has no multiple-choice paper yet — Fill missing can write one.")
            return
        }
        uiState.value = ui.copy(quiz = PendingImage(chapter.title, questions))
    }

    /** The open chapter's exercise. */
    fun moveToNextCard() = updateCardOrder(DispatchFunction(4))

    /** The open chapter's reading document or games the planned activity names. */
    fun updateCardOrder(order: CardOrder) = when (order) {
        CardOrder.NEW_FIRST -> updateCardOrder(DispatchFunction(8))
        CardOrder.RANDOM -> updateCardOrder(DispatchFunction(7))
        CardOrder.TROUBLE -> updateCardOrder(DispatchFunction(3))
        CardOrder.STRUGGLING -> openArcade()
        CardOrder.DUE -> updateCardOrder(DispatchFunction(5))
        CardOrder.REVIEW -> updateCardOrder(DispatchFunction(9))
    }

    /** The open chapter's exam paper. */
    fun loadSchedule() = openExam()

    // ---- Back ----

    /** Closes the surface on top, as the system back gesture does. */
    fun goBack() {
        uiState.value = BackStack.pop(uiState.value)
        if (uiState.value.planner == null) selectedWeek = null
    }

    // ---- Planner ----

    /** The planner part of the document. */
    fun currentWeekPlanner(): StudyPlan =
        sessionState?.let { SnapshotLoader(it, 1).invoke() as StudyPlan } ?: StudyPlan(emptyList(), emptyMap(), PlanPrefs())

    /** Shows the selected week's sessions of the active learner; nothing while the planner is closed. */
    fun refreshWeekPlanner() {
        val week = selectedWeek ?: return
        val state = uiState.value.state
        val learner = state.students.firstOrNull { it.id == state.activeStudentId } ?: state.students.firstOrNull()
        val sessions = currentWeekPlanner().sessions.filter { learner == null || it.studentId == learner.id }
        val today = todayOf(System.currentTimeMillis())
        val locale = Locale.getDefault()
        val days = ArrayList<PlanDay>()
        for (i in 0L until 7L) {
            val date = week.plusDays(i)
            val key = date.toString()
            days.add(
                PlanDay(
                    date = date,
                    key = key,
                    label = date.dayOfWeek.getDisplayName(TextStyle.SHORT, locale),
                    shortDate = "${date.dayOfMonth} ${date.month.getDisplayName(TextStyle.SHORT, locale)}",
                    sessions = sessions.filter { it.date == key },
                    isToday = date == today,
                    isPast = date < today,
                ),
            )
        }
        val current = !today.isBefore(week) && today.isBefore(week.plusDays(7))
        uiState.value = uiState.value.copy(planner = PlanWeek(week, days, current))
    }

    /** Closes the planner and its sheets. */
    fun closePlanner() {
        selectedWeek = null
        uiState.value = uiState.value.copy(planner = null, buildSheet = null, addSheet = null, planNotice = null, errorText = null)
    }

    /** Closes the "build my week" sheet. */
    fun closeBuildSheet() {
        uiState.value = uiState.value.copy(buildSheet = null)
    }

    /** Closes the "add a session" sheet. */
    fun closeAddSheet() {
        uiState.value = uiState.value.copy(addSheet = null)
    }

    companion object {
        /**
         * The marks typed on the exam's marks tab, by question id: each entry's digits as a number,
         * or null when it has none.
         */
        fun parseMarks(entries: Map<String, String>): List<Pair<String, Int?>> =
            entries.map { (id, text) -> id to text.filter { it.isDigit() }.take(4).toIntOrNull() }

        /**
         * Whether to ask the teacher for feedback: not asked before, and the account has spent AI
         * credits, so there is something to say about it.
         */
        fun shouldAskFeedback(state: StudyState, credits: Deck?, nowMs: Long): Boolean =
            state.settingsFlags["feedbackAsked"] != true && (credits?.used ?: 0) > 0

        /** The class names Add Content offers: every class the document knows. */
        fun chapterTitles(ui: ContentUi): List<String> = ParticipantUtils.collectNames(ui.state)

        /** Parses a study document into the study state. */
        fun parse(document: StudyJsonEditor): StudyState = document.state.value as StudyState
    }
}

// The timed round's countdown reads the view model as the store of the round.
typealias StatusInteractor = StudyViewModel

// The chapter editor's merge-target pick recomputes the preview through the view model.
typealias ChapterEditor = StudyViewModel
