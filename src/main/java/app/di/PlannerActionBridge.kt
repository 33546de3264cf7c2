/*
 * Turns one-argument UI callbacks for the weekly planner, plan sheets, lecture editor, quiz list
 * filters and a Compose view into state changes, appended events or dispatched table actions. Each
 * instance is a bound function reference whose integer kind, fixed at construction, picks one
 * branch of invoke. The branch casts the held receiver and the incoming argument to the types that
 * kind expects. It then rewrites the receiver's state value with copy, calls appendEvent with an
 * event object, or dispatches a LectureTableAction. Every path returns Unit, including the early
 * exits taken when a sheet, session, chapter or lecture is absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di

import app.ui2.StudyPlanBuilder
import kotlin.ranges.coerceIn
import app.ui2.TreePathUtils
import app.actions.AddSessions
import app.actions.DeleteItem
import app.actions.Remove
import app.actions.SetDone
import app.actions.ThemeSet
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.random.Random
import app.plan.ActivityType
import app.plan.todayOf
import app.plan.startOfWeek
import app.settings.ThemeMode as AppTheme
import androidx.compose.ui.platform.AndroidComposeView
import quiz.QuizListState
import quiz.QuizMode
import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyLookups
import ui.CardOrder
import ui.ChapterTableAction
import ui.LectureTableAction
import ui.QuizViewModel
import app.ui.StudyViewModel
import app.ui.deckRef

/**
 * One bound function reference serving many actions, picked by kind. The receiver's type depends
 * on kind: StudyViewModel, QuizViewModel or AndroidComposeView. invoke casts the receiver and the
 * argument without checks, so a mismatched pairing throws ClassCastException.
 */
internal class PlannerActionBridge : FunctionReferenceImpl, (Any?) -> Any? {

    /**
     * Selects the branch invoke runs; it is set once in either constructor, so an instance
     * performs one action for its whole life.
     */
    private val kind: Int

    /**
     * Hands every reference detail to FunctionReferenceImpl as given and only stores kind, so the
     * name and signature here can differ from what referenceName and referenceSignature would
     * return for that kind.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        kind: Int,
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.kind = kind
    }

    /**
     * Builds a one-argument bound reference owned by StudyViewModel, with flags 0 and with name
     * and signature looked up from the companion for the same kind.
     */
    constructor(kind: Int, receiver: Any?) : super(
        1,
        receiver,
        StudyViewModel::class.java,
        referenceName(kind),
        referenceSignature(kind),
        0,
    ) {
        this.kind = kind
    }

    /**
     * A kind outside 0..23 matches no branch and the call does nothing but return Unit.
     */
    override fun invoke(argument: Any?): Any {
        when (kind) {
            ACTION_WEEK -> {
                // The count may be negative; for example -1 moves the selected week start back
                // seven days and 2 moves it forward fourteen.
                val weeks = (argument as Number).toLong()
                val viewModel = receiver as StudyViewModel
                // With no week chosen yet, the base is the start of the week containing today by
                // the system clock, so the first shift is relative to the current week.
                viewModel.selectedWeek = (
                    viewModel.selectedWeek ?: startOfWeek(todayOf(System.currentTimeMillis()))
                ).plusWeeks(weeks)
                // Runs after the assignment so the refresh works from the new week.
                viewModel.refreshWeekPlanner()
            }

            ACTION_OPEN -> {
                val id = argument as String
                val viewModel = receiver as StudyViewModel
                val state = viewModel.uiState
                // current is read once; the error copies and the chapter copy below all build on
                // this snapshot.
                val current = state.value
                // An id not found in the current week's planner ends the action without any
                // message.
                val session = viewModel.currentWeekPlanner().sessionById(id) ?: return Unit
                // A session whose activity can't be resolved gets an error text instead of opening
                // a tool.
                val type = session.findActivity() ?: run {
                    state.value = current.copy(
                        errorText = "Open that one in SyviVik on a computer.",
                    )
                    return Unit
                }
                val ref = ChapterRef(session.className, session.subject, session.chapter)
                // Walks the whole flattened tree and takes the first chapter whose ref matches the
                // session's class, subject and chapter.
                val chapter = TreePathUtils.flattenTree(current.tree).firstOrNull { StudyLookups.refsMatch(it.ref(), ref) }
                if (chapter == null) {
                    state.value = current.copy(
                        errorText = "That chapter has moved or gone.",
                    )
                    return Unit
                }
                // Selects the chapter and clears notice and error before the activity step, so the
                // tool calls below act on this chapter with due stats attached.
                state.value = viewModel.withDueStats(
                    current.copy(chapter = chapter, notice = null, errorText = null),
                )
                // Each activity type maps to a single view-model call; six of them only change the
                // card order.
                when (type) {
                    ActivityType.STUDY -> viewModel.startChapterReview()
                    ActivityType.QUIZ -> viewModel.openChapterTool(ChapterTableAction.OpenReading)
                    ActivityType.VOCAB -> viewModel.openChapterTool(ChapterTableAction.StartLecture)
                    ActivityType.PRACTICE -> {
                        // Reads state.value again, after the chapter was set, and selects the deck
                        // of the first sheet; with no sheets nothing is selected.
                        state.value.sheets.firstOrNull()?.let { viewModel.selectDeck(it.deckRef()) }
                    }
                    ActivityType.MCQ -> viewModel.updateOutline()
                    ActivityType.EXERCISE -> viewModel.moveToNextCard()
                    ActivityType.WORKSHEET -> viewModel.updateCardOrder(CardOrder.NEW_FIRST)
                    ActivityType.STUDY_CARD -> viewModel.updateCardOrder(CardOrder.RANDOM)
                    ActivityType.SHORT_NOTES -> viewModel.updateCardOrder(CardOrder.TROUBLE)
                    ActivityType.GAMES -> viewModel.updateCardOrder(CardOrder.STRUGGLING)
                    ActivityType.NOTES -> viewModel.updateCardOrder(CardOrder.DUE)
                    ActivityType.MINDMAP -> viewModel.updateCardOrder(CardOrder.REVIEW)
                    ActivityType.EXAM -> viewModel.loadSchedule()
                }
            }

            ACTION_DONE -> {
                val id = argument as String
                val viewModel = receiver as StudyViewModel
                // The session is looked up only to read its flag; the event carries the negation,
                // so a done session becomes not done and the reverse.
                val session = viewModel.currentWeekPlanner().sessionById(id) ?: return Unit
                viewModel.appendEvent(
                    SetDone(
                        id = id,
                        done = !session.done,
                        timestamp = System.currentTimeMillis(),
                    ),
                )
            }

            ACTION_REMOVE -> {
                val id = argument as String
                val viewModel = receiver as StudyViewModel
                // Unlike the done toggle, no lookup happens first, so an event is appended for any
                // id passed in.
                viewModel.appendEvent(
                    Remove(
                        id = id,
                        timestamp = System.currentTimeMillis(),
                    ),
                )
            }

            ACTION_TOGGLE_DAY -> {
                val day = (argument as Number).toInt()
                val state = (receiver as StudyViewModel).uiState
                val sheet = state.value.buildSheet ?: return Unit
                // Toggles membership: with days {1, 3}, day 3 yields {1} and day 5 yields {1, 3,
                // 5}.
                val days = if (day in sheet.days) {
                    sheet.days.minus(day)
                } else {
                    sheet.days.plus(day)
                }
                // The last remaining day can't be removed: toggling 1 in {1} gives an empty
                // result, which is dropped and the sheet stays unchanged.
                if (days.isNotEmpty()) {
                    state.value = state.value.copy(buildSheet = sheet.copy(days = days))
                }
            }

            ACTION_SET_MINUTES -> {
                val minutes = (argument as Number).toInt()
                val state = (receiver as StudyViewModel).uiState
                // Minutes are clamped to 5..180, so 0 becomes 5, 240 becomes 180 and 45 stays 45.
                val sheet = state.value.buildSheet ?: return Unit
                state.value = state.value.copy(
                    buildSheet = sheet.copy(minutesPerDay = minutes.coerceIn(5, 180)),
                )
            }

            ACTION_SET_ADD_DATE -> {
                val date = argument as String
                val viewModel = receiver as StudyViewModel
                val state = viewModel.uiState
                // Without an open add sheet the date is ignored; the string is stored as given,
                // with no parsing or checks.
                val sheet = state.value.addSheet ?: return Unit
                state.value = state.value.copy(addSheet = sheet.copy(date = date))
            }

            ACTION_SET_ADD_CHAPTER -> {
                val index = (argument as Number).toInt()
                val viewModel = receiver as StudyViewModel
                val state = viewModel.uiState
                val sheet = state.value.addSheet ?: return Unit
                // An index outside the chapter list leaves the sheet as is; otherwise index and
                // offers change together, so the offers match the chosen chapter.
                val chapter = sheet.chapters.getOrNull(index) ?: return Unit
                state.value = state.value.copy(
                    addSheet = sheet.copy(
                        chapterIndex = index,
                        offers = viewModel.chapterOffers(chapter),
                    ),
                )
            }

            ACTION_CREATE -> {
                val type = argument as ActivityType
                val viewModel = receiver as StudyViewModel
                val state = viewModel.uiState
                val sheet = state.value.addSheet ?: return Unit
                // Needs both an open add sheet and a chapterIndex that still points into its
                // chapter list; if either is missing no session is created.
                val chapter = sheet.chapters.getOrNull(sheet.chapterIndex) ?: return Unit
                // The reason text comes from the first offer for the same activity, or is empty
                // when there is none; the source is marked manual.
                val session = StudyPlanBuilder.createStudyPlan(
                    studentId = viewModel.ensureStudentId(),
                    date = sheet.date,
                    ref = chapter.ref(),
                    activity = type,
                    why = sheet.offers.firstOrNull { it.activity == type }?.why.orEmpty(),
                    source = "manual",
                    at = System.currentTimeMillis(),
                    random = Random.Default,
                )
                // The sheet is closed before the event is appended, so it is gone whether or not
                // the session later shows in the planner.
                state.value = state.value.copy(addSheet = null)
                viewModel.appendEvent(
                    AddSessions(sessions = listOf(session)),
                )
            }

            ACTION_REVEAL_ANSWER -> {
                val cardId = argument as String
                val viewModel = receiver as StudyViewModel
                val state = viewModel.uiState
                // Adds cardId to the revealed cards of the open reading; with no reading open the
                // call does nothing.
                val reveal = state.value.reading ?: return Unit
                state.value = state.value.copy(
                    reading = reveal.copy(revealed = reveal.revealed + cardId),
                )
            }

            ACTION_PICK_THEME -> {
                val theme = argument as AppTheme
                val viewModel = receiver as StudyViewModel
                // The stored id is trimmed and compared ignoring case, so " Dark" and "dark" count
                // as equal and no event is appended.
                val current = viewModel.uiState.value.settings.themeId.trim()
                if (!current.equals(theme.id, ignoreCase = true)) {
                    viewModel.appendEvent(
                        ThemeSet(theme.id),
                    )
                }
            }

            ACTION_LECTURE_TITLE -> {
                (receiver as StudyViewModel).dispatch(
                    LectureTableAction.UpdateTitle(argument as String),
                )
            }

            ACTION_LECTURE_TRANSCRIPT -> {
                val viewModel = receiver as StudyViewModel
                // Of the four lecture field edits, only the transcript one schedules an autosave,
                // and it does so after the dispatch.
                viewModel.dispatch(LectureTableAction.UpdateTranscript(argument as String))
                viewModel.scheduleAutoSave()
            }

            ACTION_LECTURE_CLASS -> {
                (receiver as StudyViewModel).dispatch(
                    LectureTableAction.UpdateClass(argument as String),
                )
            }

            ACTION_LECTURE_SUBJECT -> {
                (receiver as StudyViewModel).dispatch(
                    LectureTableAction.UpdateSubject(argument as String),
                )
            }

            ACTION_LECTURE_LANGUAGE -> {
                val language = argument as String
                val viewModel = receiver as StudyViewModel
                // Needs an open lecture; it is passed along with the language so the action knows
                // which lecture to update.
                val lecture = viewModel.uiState.value.lecture ?: return Unit
                viewModel.dispatch(LectureTableAction.UpdateLanguage(lecture, language))
                // While recording, buffered speech is flushed first; a live recognizer then
                // restarts with the new language and elapsed reset to 0.
                if (lecture.recording) {
                    viewModel.flushSpeechBuffer()
                    val speech = viewModel.speech.controller
                    if (speech.live) {
                        speech.language = language
                        speech.elapsed = 0
                        speech.start()
                    }
                }
            }

            ACTION_OPEN_LECTURE -> {
                val id = argument as String
                val viewModel = receiver as StudyViewModel
                // Only a lecture present in the container's current list can open; the live
                // lecture is stopped before the saved one is dispatched.
                val lecture = viewModel.container.lectures.value.firstOrNull { it.id == id } ?: return Unit
                viewModel.stopLiveLecture()
                viewModel.dispatch(LectureTableAction.OpenSaved(lecture))
            }

            ACTION_DELETE_LECTURE -> {
                val id = argument as String
                val viewModel = receiver as StudyViewModel
                // The delete event is appended first, then the table removes the entry.
                viewModel.appendEvent(DeleteItem(id, System.currentTimeMillis()))
                viewModel.dispatch(LectureTableAction.Delete(id))
            }

            ACTION_QUIZ_SEARCH -> {
                val query = argument as String
                val viewModel = receiver as QuizViewModel
                // Only the search text changes; mode, sort and other filters keep their values.
                viewModel.state.value = viewModel.state.value.copy(search = query)
                // A changed filter sends Loaded results back to Idle, since they no longer match
                // it; Idle or any other result state is left as it is.
                if (viewModel.results.value is QuizListState.Loaded) {
                    viewModel.results.value = QuizListState.Idle
                }
            }

            ACTION_QUIZ_USE -> {
                val id = argument as String
                val viewModel = receiver as QuizViewModel
                // Same pattern as search: update one filter field, then drop loaded results.
                viewModel.state.value = viewModel.state.value.copy(selectedUseId = id)
                if (viewModel.results.value is QuizListState.Loaded) {
                    viewModel.results.value = QuizListState.Idle
                }
            }

            ACTION_QUIZ_SORT -> {
                val sort = argument as String
                val viewModel = receiver as QuizViewModel
                viewModel.state.value = viewModel.state.value.copy(sort = sort)
                if (viewModel.results.value is QuizListState.Loaded) {
                    viewModel.results.value = QuizListState.Idle
                }
            }

            ACTION_QUIZ_WEAK -> {
                val enabled = argument as Boolean
                val viewModel = receiver as QuizViewModel
                viewModel.state.value = viewModel.state.value.copy(weakOnly = enabled)
                if (viewModel.results.value is QuizListState.Loaded) {
                    viewModel.results.value = QuizListState.Idle
                }
            }

            ACTION_QUIZ_MODE -> {
                val mode = argument as QuizMode
                val viewModel = receiver as QuizViewModel
                val current = viewModel.state.value
                // Picking the current mode keeps the same state object, yet Loaded results are
                // still reset to Idle below.
                viewModel.state.value = if (mode != current.mode) current.copy(mode = mode) else current
                if (viewModel.results.value is QuizListState.Loaded) {
                    viewModel.results.value = QuizListState.Idle
                }
            }

            ACTION_ADD_APPLY_LISTENER -> {
                // The cast to a no-argument function is unchecked at compile time; an argument
                // that isn't such a function throws ClassCastException here.
                @Suppress("UNCHECKED_CAST")
                val listener = argument as () -> Unit
                val view = receiver as AndroidComposeView
                // The listener is handed to the Compose view, which calls it once changes have
                // been applied.
                view.registerOnEndApplyChangesListener(listener)
            }

        }
        // Shared exit for every branch that didn't return early.
        return Unit
    }

    companion object {
        /**
         * Kind codes chosen by callers when building an instance; invoke and both lookup functions
         * switch on them.
         */
        const val ACTION_WEEK = 0
        const val ACTION_OPEN = 1
        const val ACTION_DONE = 2
        const val ACTION_REMOVE = 3
        const val ACTION_TOGGLE_DAY = 4
        const val ACTION_SET_MINUTES = 5
        const val ACTION_SET_ADD_DATE = 6
        const val ACTION_SET_ADD_CHAPTER = 7
        const val ACTION_CREATE = 8
        const val ACTION_REVEAL_ANSWER = 9
        const val ACTION_PICK_THEME = 10
        const val ACTION_LECTURE_TITLE = 11
        const val ACTION_LECTURE_TRANSCRIPT = 12
        const val ACTION_LECTURE_CLASS = 13
        const val ACTION_LECTURE_SUBJECT = 14
        const val ACTION_LECTURE_LANGUAGE = 15
        const val ACTION_OPEN_LECTURE = 16
        const val ACTION_DELETE_LECTURE = 17
        const val ACTION_QUIZ_SEARCH = 18
        const val ACTION_QUIZ_USE = 19
        const val ACTION_QUIZ_SORT = 20
        const val ACTION_QUIZ_WEAK = 21
        const val ACTION_QUIZ_MODE = 22
        const val ACTION_ADD_APPLY_LISTENER = 23

        // Name of the bound view-model method for a kind.
        fun referenceName(kind: Int): String = when (kind) {
            // Kinds without their own entry here, ACTION_WEEK among them, take the week-shift name
            // from the else branch.
            ACTION_OPEN -> "runSession"
            ACTION_DONE -> "toggleSessionDone"
            ACTION_REMOVE -> "removeSession"
            ACTION_TOGGLE_DAY -> "toggleBuildDay"
            ACTION_SET_MINUTES -> "setBuildMinutes"
            ACTION_SET_ADD_DATE -> "setAddDate"
            ACTION_SET_ADD_CHAPTER -> "setAddChapter"
            ACTION_CREATE -> "confirmAdd"
            ACTION_REVEAL_ANSWER -> "revealAnswer"
            ACTION_PICK_THEME -> "pickTheme"
            ACTION_LECTURE_TITLE -> "setLectureTitle"
            ACTION_LECTURE_TRANSCRIPT -> "setLectureTranscript"
            ACTION_LECTURE_CLASS -> "setLectureClass"
            ACTION_LECTURE_SUBJECT -> "setLectureSubject"
            ACTION_LECTURE_LANGUAGE -> "setLectureLanguage"
            ACTION_OPEN_LECTURE -> "openSavedLecture"
            ACTION_DELETE_LECTURE -> "deleteLecture"
            else -> "shiftPlannerWeek"
        }

        // JVM signature of the bound view-model method for a kind.
        fun referenceSignature(kind: Int): String = when (kind) {
            ACTION_OPEN -> "runSession(Ljava/lang/String;)V"
            ACTION_DONE -> "toggleSessionDone(Ljava/lang/String;)V"
            ACTION_REMOVE -> "removeSession(Ljava/lang/String;)V"
            ACTION_TOGGLE_DAY -> "toggleBuildDay(I)V"
            ACTION_SET_MINUTES -> "setBuildMinutes(I)V"
            ACTION_SET_ADD_DATE -> "setAddDate(Ljava/lang/String;)V"
            ACTION_SET_ADD_CHAPTER -> "setAddChapter(I)V"
            ACTION_CREATE -> "confirmAdd(Lonline/syvivik/domain/planner/PlanActivity;)V"
            ACTION_REVEAL_ANSWER -> "revealAnswer(Ljava/lang/String;)V"
            ACTION_PICK_THEME -> "pickTheme(Lonline/syvivik/domain/settings/AppTheme;)V"
            ACTION_LECTURE_TITLE -> "setLectureTitle(Ljava/lang/String;)V"
            ACTION_LECTURE_TRANSCRIPT -> "setLectureTranscript(Ljava/lang/String;)V"
            ACTION_LECTURE_CLASS -> "setLectureClass(Ljava/lang/String;)V"
            ACTION_LECTURE_SUBJECT -> "setLectureSubject(Ljava/lang/String;)V"
            ACTION_LECTURE_LANGUAGE -> "setLectureLanguage(Ljava/lang/String;)V"
            ACTION_OPEN_LECTURE -> "openSavedLecture(Ljava/lang/String;)V"
            ACTION_DELETE_LECTURE -> "deleteLecture(Ljava/lang/String;)V"
            else -> "shiftPlannerWeek(J)V"
        }
    }
}
