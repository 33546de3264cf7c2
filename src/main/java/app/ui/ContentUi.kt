package app.ui

import app.study.model.ChapterProgress
import app.study.model.DueSummary
import app.study.model.Streak
import app.study.model.StudySession
import app.quiz.parse.StudyState
import app.quiz.parse.TreeChapter
import app.quiz.parse.TextValue
import app.importer.ImportJob
import app.study.model.Worksheet
import app.practice.PracticeState
import app.image.PendingImage
import app.games.HuntGame
import app.games.MemoryGame
import app.games.ScrambleRound
import app.games.TimedRound
import app.plan.PlanWeek
import billing.Deck
import billing.PlanState
import billing.PlanOption
import vocab.VocabViewer

/**
 * Immutable UI snapshot of the content screen. Each surface owns at most one slice.
 */
data class ContentUi(
    val loading: Boolean = true,
    val error: String? = null,
    val state: StudyState = StudyState(
        emptyList(), null, emptyList(), emptyList(), emptyList(), emptyMap(), "", emptyMap(), emptyMap(),
        emptyMap(), emptyList(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(),
        emptyList(), emptyMap(), 0L,
    ),
    val tree: List<TextValue> = emptyList(),
    val showAllClasses: Boolean = false,
    val browsePath: List<String> = emptyList(),
    val chapter: TreeChapter? = null,
    val session: StudySession? = null,
    val quiz: PendingImage? = null,
    val practice: PracticeState? = null,
    val vocab: VocabViewer? = null,
    val reading: ReadingUi? = null,
    val exam: ExamUi? = null,
    val examRevealed: Set<String> = emptySet(),
    val arcade: List<app.games.GameReadiness> = emptyList(),
    val round: TimedRound? = null,
    val secondsLeft: Double = 0.0,
    val memory: MemoryGame? = null,
    val scramble: ScrambleRound? = null,
    val hunt: HuntGame? = null,
    val chapterEdit: ChapterEditUi? = null,
    val branchEdit: BranchEditUi? = null,
    val cardEdit: CardEditUi? = null,
    val classEdit: ClassEditUi? = null,
    val roster: RosterUi? = null,
    val planner: PlanWeek? = null,
    val today: List<String> = emptyList(),
    val streak: Streak = Streak(0, false, false),
    val due: DueSummary = DueSummary(0, 0, emptyList(), false),
    val buildSheet: BuildSheet? = null,
    val addSheet: AddSheet? = null,
    val planNotice: String? = null,
    val playable: Boolean = false,
    // The open chapter's practice decks, by the shelf each is saved on.
    val decks: List<app.study.model.Subject> = emptyList(),
    val chapterProgress: ChapterProgress? = null,
    val saveError: String? = null,
    val saving: Boolean = false,
    val importSheet: ImportSheet? = null,
    val fillSheet: FillSheet? = null,
    val writeSheet: WriteSheetUi? = null,
    val imports: List<ImportJob> = emptyList(),
    val plan: PlanState? = null,
    val credits: Deck? = null,
    val planOptions: List<PlanOption>? = null,
    val settings: SettingsUi = SettingsUi(),
    val lecture: LectureUi? = null,
    val pair: PairUi? = null,
    val feedback: FeedbackUi? = null,
    val feedbackNudge: Boolean = false,
    val assistant: AssistantUi? = null,
    val search: SearchState? = null,
    // A status line over the home screen (a job started, a fill queued).
    val notice: String? = null,
    // Why a planned session couldn't be opened.
    val errorText: String? = null,
    // The open chapter's practice decks.
    val sheets: List<Worksheet> = emptyList(),
    // The branches of the class tree shown open.
    val expanded: Set<String> = emptySet(),
    // The signed-in account (its role decides which home actions show).
    val profile: app.auth.SessionUser? = null,
    // The lines of the section a list row draws (ItemRenderer's kind 3).
    val section: List<String> = emptyList(),
) {
    // True while a browse path or a chapter is open.
    val hasContent get() = browsePath.isNotEmpty() || chapter != null

    // True while any surface beyond the root listing is active.
    val hasAny get() = memory != null || scramble != null || hunt != null ||
        round != null || addSheet != null || buildSheet != null ||
        arcade.isNotEmpty() || importSheet != null || fillSheet != null ||
        writeSheet != null || reading != null || exam != null || vocab != null ||
        practice != null || quiz != null || session != null ||
        planner != null || roster != null ||
        chapterEdit != null || branchEdit != null || cardEdit != null ||
        classEdit != null || settings.open || lecture != null || pair != null ||
        feedback != null || assistant != null || search != null || hasContent

    /** True while back closes something rather than leaving the app. */
    fun canGoBack(): Boolean = hasAny
}
