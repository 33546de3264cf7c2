/*
 * Packs many single-argument UI callbacks into one function-reference class. Each instance holds a
 * receiver and an integer kind, and invoke casts the argument and the receiver to the types that
 * kind expects before acting. Most kinds forward a small action object to a StudyViewModel update
 * method. Marking a card, searching, opening a search hit, preparing the write-sheet dialog,
 * changing its size, revealing an exam answer and picking a quiz option instead read and replace
 * model.uiState.value directly. The kind must suit the receiver and argument, since invoke casts
 * without checking.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flows

import online.syvivik.ui.ActionDispatcher
import app.ui2.SheetStateChecks
import app.ui2.TreePathUtils
import vocab.VocabViewer
import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyLookups
import app.exam.ExamSize
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.foundation.text.TextFieldKeyInput
import kotlin.jvm.internal.FunctionReferenceImpl
import domain.pair.StudyMode
import app.actions.ProgressEdit
import search.SearchKind
import search.SearchScore
import app.search.SearchResults as SearchState
import search.TextItem
import app.study.model.StudySession
import app.sheet.Sheet
import app.ui.ExamEditor
import app.ui.MarkingMode
import app.ui.RosterAction
import ui.SearchStateHolder
import app.ui.SelectionReducer
import app.ui.StudyViewModel
import app.ui.WriteSheetUi
import java.util.Locale

/**
 * Bound function reference to one of several callbacks; [kind] selects the
 * callback that [invoke] runs.
 */
class StudyActionRef : FunctionReferenceImpl, (Any?) -> Any? {
    /**
     * Selects the branch of invoke. It is fixed at construction and read on every call, so one
     * instance always runs the same callback.
     */
    @JvmField
    val kind: Int

    /**
     * Full constructor that passes every reference detail through unchanged. It suits kinds whose
     * receiver is not a StudyViewModel, such as kind 0, which casts its receiver to
     * TextFieldKeyInput.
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
     * Short constructor for StudyViewModel callbacks, with arity 1 and flags 0. The two when
     * blocks pick the method name and the signature from the same kind, so a kind and its name
     * stay paired. Any kind outside 4..29 is named rate, and kind 3, the card-marking branch,
     * relies on that.
     */
    constructor(kind: Int, receiver: Any?) : super(
        1,
        receiver,
        StudyViewModel::class.java,
        when (kind) {
            4 -> "setPairMode"
            5 -> "setPairStudent"
            6 -> "togglePairChapter"
            7 -> "togglePairVocab"
            8 -> "togglePairMap"
            9 -> "togglePairKind"
            10 -> "setPairPasted"
            11 -> "setFeedbackRating"
            12 -> "setFeedbackComment"
            13 -> "setFeedbackIdea"
            14 -> "typeAssistant"
            15 -> "assistantSuggestion"
            16 -> "typeSearch"
            17 -> "openSearchHit"
            18 -> "setExamTab"
            19 -> "pickExamStudent"
            20 -> "revealExamAnswer"
            21 -> "setImportText"
            22 -> "setImportClass"
            23 -> "setImportSubject"
            24 -> "toggleImportKind"
            25 -> "removePhoto"
            26 -> "toggleFillKind"
            27 -> "askWriteSheet"
            28 -> "setWriteSize"
            29 -> "pickOption"
            else -> "rate"
        },
        when (kind) {
            // Each signature lists one parameter and a void result in JVM descriptor form, e.g.
            // (I)V for an int and (Ljava/lang/String;)V for a string, indexed by the same kinds as
            // the names above.
            4 -> "setPairMode(Lonline/syvivik/domain/pair/PairMode;)V"
            5 -> "setPairStudent(Ljava/lang/String;)V"
            6 -> "togglePairChapter(Ljava/lang/String;)V"
            7 -> "togglePairVocab(Ljava/lang/String;)V"
            8 -> "togglePairMap(Ljava/lang/String;)V"
            9 -> "togglePairKind(Ljava/lang/String;)V"
            10 -> "setPairPasted(Ljava/lang/String;)V"
            11 -> "setFeedbackRating(I)V"
            12 -> "setFeedbackComment(Ljava/lang/String;)V"
            13 -> "setFeedbackIdea(Ljava/lang/String;)V"
            14 -> "typeAssistant(Ljava/lang/String;)V"
            15 -> "assistantSuggestion(Ljava/lang/String;)V"
            16 -> "typeSearch(Ljava/lang/String;)V"
            17 -> "openSearchHit(Lonline/syvivik/domain/search/SearchHit;)V"
            18 -> "setExamTab(Lonline/syvivik/app/ui/ExamTab;)V"
            19 -> "pickExamStudent(Ljava/lang/String;)V"
            20 -> "revealExamAnswer(Ljava/lang/String;)V"
            21 -> "setImportText(Ljava/lang/String;)V"
            22 -> "setImportClass(Ljava/lang/String;)V"
            23 -> "setImportSubject(Ljava/lang/String;)V"
            24 -> "toggleImportKind(Ljava/lang/String;)V"
            25 -> "removePhoto(Ljava/lang/String;)V"
            26 -> "toggleFillKind(Ljava/lang/String;)V"
            27 -> "askWriteSheet(Lonline/syvivik/domain/generate/Sheet;)V"
            28 -> "setWriteSize(Ljava/lang/String;)V"
            29 -> "pickOption(I)V"
            else -> "rate(Z)V"
        },
        0,
    ) {
        this.kind = kind
    }

    /**
     * A wrong argument type throws ClassCastException from the cast in its branch. Kind 0 returns
     * the result of process, and every other branch returns Unit.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Hands the key event to the text field's own handler and returns its result unchanged.
        0 -> (receiver as TextFieldKeyInput).process(p1 as KeyEvent)
        // Marks the current card, where p1 true counts as right; with no session nothing happens.
        3 -> {
            val truth = p1 as Boolean
            val model = receiver as StudyViewModel
            val state = model.uiState
            state.value.session?.let { progress ->
                val nowMs = System.currentTimeMillis()
                val deck = progress.cards
                val index = progress.index
                // When index is past the end of the deck, getOrNull yields null and next stays the
                // unchanged session, so no mark is recorded.
                var next: StudySession = deck.getOrNull(index)?.let { card ->
                    val event = ProgressEdit(progress.sessionId, card.id, truth, nowMs)
                    val afterMark = progress.copy(
                        rightCount = if (truth) progress.rightCount + 1 else progress.rightCount,
                        wrongCount = if (truth) progress.wrongCount else progress.wrongCount + 1,
                        marks = progress.marks + event,
                    )
                    // Marking the last card, e.g. index 4 of a 5-card deck, sets finished and
                    // leaves index at 4. Otherwise index advances by one. Both paths set revealed
                    // back to false for what follows.
                    if (index >= deck.size - 1) {
                        afterMark.copy(revealed = false, finished = true)
                    } else {
                        afterMark.copy(index = index + 1, revealed = false)
                    }
                } ?: progress
                // A grown marks list is the signal that a mark was added. Only then are the new
                // event appended to pendingMarks, the state replaced and saveProgress called, in
                // that order, so an out-of-range index triggers no save.
                if (next.marks.size != progress.marks.size) {
                    model.pendingMarks = model.pendingMarks + next.marks.last()
                    state.value = state.value.copy(session = next)
                    model.saveProgress()
                }
            }
            Unit
        }
        // Kinds 4 to 10 each wrap the argument in an action object for updatePair. The integer
        // given to each action constructor differs per kind and is passed as written.
        4 -> {
            val mode = p1 as StudyMode
            (receiver as StudyViewModel).updatePair(ActionDispatcher(9, mode))
            Unit
        }
        5 -> {
            val text = p1 as String
            (receiver as StudyViewModel).updatePair(RosterAction(21, text))
            Unit
        }
        6 -> {
            val name = p1 as String
            (receiver as StudyViewModel).updatePair(RosterAction(3, name))
            Unit
        }
        7 -> {
            val text = p1 as String
            (receiver as StudyViewModel).updatePair(RosterAction(5, text))
            Unit
        }
        8 -> {
            val text = p1 as String
            (receiver as StudyViewModel).updatePair(RosterAction(14, text))
            Unit
        }
        9 -> {
            val top = p1 as String
            (receiver as StudyViewModel).updatePair(RosterAction(4, top))
            Unit
        }
        10 -> {
            val top = p1 as String
            (receiver as StudyViewModel).updatePair(RosterAction(28, top))
            Unit
        }
        // Kinds 11 to 13 go to updateFeedback. The rating may arrive as any Number and is
        // truncated with toInt, so 4.7 becomes 4.
        11 -> {
            val text = (p1 as Number).toInt()
            (receiver as StudyViewModel).updateFeedback(SelectionReducer(text, 1))
            Unit
        }
        12 -> {
            val bottom = p1 as String
            (receiver as StudyViewModel).updateFeedback(RosterAction(25, bottom))
            Unit
        }
        13 -> {
            val text = p1 as String
            (receiver as StudyViewModel).updateFeedback(RosterAction(23, text))
            Unit
        }
        // Typing in the assistant field only updates assistant state and sends nothing.
        14 -> {
            val text = p1 as String
            (receiver as StudyViewModel).updateAssistant(RosterAction(15, text))
            Unit
        }
        // Applies the suggestion through updateAssistant and then calls sendAssistant, so the send
        // runs after the suggestion is applied.
        15 -> {
            val text = p1 as String
            (receiver as StudyViewModel).run { updateAssistant(RosterAction(8, text)); sendAssistant() }
            Unit
        }
        // Rebuilds search results on each keystroke, but only while the search panel is open
        // (search not null). Otherwise the text is dropped and state is untouched.
        16 -> {
            val raw = p1 as String
            val model = receiver as StudyViewModel
            val state = model.uiState
            if (state.value.search != null) {
                val current = state.value
                val open = state.value.state
                val clean = raw.trim()
                // Queries shorter than two characters after trimming, such as "a" or " a ", give
                // four empty result lists instead of matching almost everything.
                val search = if (clean.length >= 2) {
                    // The needle and every searched text are lowercased with Locale.ROOT, so
                    // matching ignores case the same way on any device locale.
                    val needle = clean.lowercase(Locale.ROOT)
                    // Chapters from the flattened tree match on their name or their joined path. A
                    // name hit scores SearchScore.score plus 40, and a path-only hit gets a flat
                    // 20 with matchStart -1.
                    val chapterHits = TreePathUtils.flattenState(open)
                        .let(TreePathUtils::flattenTree)
                        .mapNotNull { chapter ->
                            val nameHit = chapter.name.lowercase(Locale.ROOT).indexOf(needle)
                            // Because the path is joined with " › " before matching, a needle that
                            // contains that separator can match across two path segments.
                            val pathHit = chapter.path.joinToString(" \u203a ").lowercase(Locale.ROOT).contains(needle)
                            if (nameHit < 0 && !pathHit) {
                                null
                            } else {
                                TextItem(
                                    kind = SearchKind.CHAPTER,
                                    label = chapter.name,
                                    context = chapter.path.dropLast(1).joinToString(" \u203a "),
                                    body = when (chapter.cardCount) {
                                        // Card count wording, e.g. 0 gives "no cards yet", 1 gives
                                        // "1 card" and 7 gives "7 cards".
                                        0 -> "no cards yet"
                                        1 -> "1 card"
                                        else -> "${chapter.cardCount} cards"
                                    },
                                    target = chapter.ref(),
                                    matchStart = nameHit,
                                    score = if (nameHit >= 0) SearchScore.score(nameHit, chapter.name, needle) + 40 else 20,
                                )
                            }
                        }
                        .sortedWith(SearchScore.comparator).take(20)
                    // Cards match on the front first, and the back is searched only when the front
                    // misses. A back-only hit has matchStart -1 and a flat score of 10.
                    val cardHits = open.cards.mapNotNull { card ->
                        val frontHit = card.front.lowercase(Locale.ROOT).indexOf(needle)
                        val answerHit = if (frontHit >= 0) -1 else card.back.lowercase(Locale.ROOT).indexOf(needle)
                        if (frontHit < 0 && answerHit < 0) {
                            null
                        } else {
                            TextItem(
                                kind = SearchKind.CARD,
                                label = card.front,
                                context = card.path.joinToString(" \u203a "),
                                body = card.back,
                                target = if (card.path.size >= 2) {
                                    // A chapter target is built only when the card path has at
                                    // least two entries; shorter paths leave target null.
                                    ChapterRef(card.className(), card.subjectName(), card.chapterName())
                                } else {
                                    null
                                },
                                targetId = card.id,
                                matchStart = frontHit,
                                score = if (frontHit >= 0) SearchScore.score(frontHit, card.front, needle) else 10,
                            )
                        }
                    }.sortedWith(SearchScore.comparator).take(20)
                    // Words from all vocab sets go into one list and match on term first, then
                    // meaning, scored like cards. Each word points back to its set's chapter and
                    // id.
                    val wordHits = open.vocabSets.flatMap { set ->
                        set.words.mapNotNull { word ->
                            val termHit = word.term.lowercase(Locale.ROOT).indexOf(needle)
                            val meaningHit = if (termHit >= 0) -1 else word.meaning.lowercase(Locale.ROOT).indexOf(needle)
                            if (termHit < 0 && meaningHit < 0) {
                                null
                            } else {
                                TextItem(
                                    kind = SearchKind.WORD,
                                    label = word.term,
                                    context = set.title,
                                    body = word.meaning,
                                    target = set.chapter,
                                    targetId = set.id,
                                    matchStart = termHit,
                                    score = if (termHit >= 0) SearchScore.score(termHit, word.term, needle) else 10,
                                )
                            }
                        }
                    }.sortedWith(SearchScore.comparator).take(20)
                    // Archived students are removed before matching, and learners match on name
                    // only. A learner with no class names shows "every class" as context;
                    // otherwise the class names are sorted and joined with commas.
                    val learners = open.students.filterNot { it.archived }.mapNotNull { student ->
                        val nameHit = student.name.lowercase(Locale.ROOT).indexOf(needle)
                        if (nameHit < 0) {
                            null
                        } else {
                            val classes = student.classNames().sorted()
                            TextItem(
                                kind = SearchKind.LEARNER,
                                label = student.name,
                                context = classes.ifEmpty { listOf("every class") }.joinToString(", "),
                                targetId = student.id,
                                matchStart = nameHit,
                                score = SearchScore.score(nameHit, student.name, needle),
                            )
                        }
                    }.sortedWith(SearchScore.comparator).take(20)
                    // Each of the four groups is sorted by SearchScore.comparator and cut to 20 on
                    // its own, so a busy group cannot push another out.
                    SearchState(clean, chapterHits, cardHits, wordHits, learners)
                } else {
                    SearchState(
                        clean,
                        emptyList(),
                        emptyList(),
                        emptyList(),
                        emptyList(),
                    )
                }
                // The holder stores the untrimmed raw text beside results computed from the
                // trimmed text.
                state.value = current.copy(search = SearchStateHolder(raw, search))
            }
            Unit
        }
        // Opens a search hit. Card hits look the card up again by id and do nothing if it is gone.
        // Chapter and learner hits always close search and navigate. Each navigating branch closes
        // search before opening the target.
        17 -> {
            val item = p1 as TextItem
            val model = receiver as StudyViewModel
            val state = model.uiState
            val state2 = state.value
            when (item.kind) {
                SearchKind.CARD -> {
                    val card = state2.state.cards.firstOrNull { it.id == item.targetId }
                    if (card != null) {
                        model.closeSearch()
                        model.openChapter(item.target)
                        model.openCard(card)
                    }
                    Unit
                }
                SearchKind.CHAPTER -> {
                    model.closeSearch()
                    model.openChapter(item.target)
                    Unit
                }
                SearchKind.LEARNER -> {
                    model.closeSearch()
                    model.openLearner(item.targetId)
                    Unit
                }
                // A word hit opens a viewer only when its set still exists and viewerFor returns
                // non-null; otherwise search stays open.
                SearchKind.WORD -> {
                    state2.state.vocabSets.firstOrNull { it.id == item.targetId }
                        ?.let(VocabViewer::viewerFor)
                        ?.let { viewer ->
                            model.closeSearch()
                            // Copies state.value as it is after closeSearch, not the earlier
                            // state2 snapshot, so any change closeSearch made is kept.
                            state.value = state.value.copy(vocab = viewer)
                        }
                    Unit
                }
            }
        }
        // The chosen marking mode reaches updateExam wrapped in an action object.
        18 -> {
            val options = p1 as MarkingMode
            (receiver as StudyViewModel).updateExam(ActionDispatcher(10, options))
            Unit
        }
        // ExamEditor receives the model itself together with the picked student text.
        19 -> {
            val text = p1 as String
            val model = receiver as StudyViewModel
            model.updateExam(ExamEditor(text, model, 3))
            Unit
        }
        // Adds the text to examRevealed with + only while an exam is open; with no exam the call
        // is ignored.
        20 -> {
            val text = p1 as String
            val model = receiver as StudyViewModel
            val state = model.uiState
            if (state.value.exam != null) {
                val current = state.value
                val deckName = state.value.examRevealed
                val v = deckName + text
                state.value = current.copy(examRevealed = v)
            }
            Unit
        }
        // Kinds 21 to 25 route their text to updateImport, each with its own action number, and
        // kind 26 goes to updateFill.
        21 -> {
            val text = p1 as String
            (receiver as StudyViewModel).updateImport(RosterAction(18, text))
            Unit
        }
        22 -> {
            val text = p1 as String
            (receiver as StudyViewModel).updateImport(RosterAction(22, text))
            Unit
        }
        23 -> {
            val text = p1 as String
            (receiver as StudyViewModel).updateImport(RosterAction(24, text))
            Unit
        }
        24 -> {
            val text = p1 as String
            (receiver as StudyViewModel).updateImport(RosterAction(27, text))
            Unit
        }
        25 -> {
            val text = p1 as String
            (receiver as StudyViewModel).updateImport(RosterAction(1, text))
            Unit
        }
        26 -> {
            val text = p1 as String
            (receiver as StudyViewModel).updateFill(RosterAction(12, text))
            Unit
        }
        // Prepares the write-sheet dialog for the open chapter and does nothing without one. It
        // records whether a saved sheet of the wanted kind would be replaced, the stored paper
        // size as the starting size, and a warning text.
        27 -> {
            val wanted = p1 as Sheet
            val model = receiver as StudyViewModel
            val state = model.uiState
            state.value.chapter?.let { chapter ->
                val chapterRef = chapter.ref()
                val current = state.value
                val outline = current.state
                val replaces = SheetStateChecks.hasSaved(outline, chapter.ref(), wanted)
                // savedPaper is looked up twice, once for the number of marks and once for the
                // size name. With no saved paper the count is 0 and ExamSize.parse receives null.
                val savedAnswers = StudyLookups.savedPaper(outline, chapter.ref())?.marks?.size ?: 0
                val storedVersion = ExamSize.parse(StudyLookups.savedPaper(outline, chapter.ref())?.sizeName)
                // There is no warning when nothing would be replaced. For an exam, lost marks are
                // mentioned only when some exist, e.g. 1 gives "1 learner" and 3 gives "3
                // learners". Other sheet kinds use their lowercased displayName.
                val warning = if (!SheetStateChecks.hasSaved(outline, chapter.ref(), wanted)) {
                    null
                } else {
                    val label = wanted.displayName.lowercase(Locale.ROOT)
                    if (wanted == Sheet.EXAM) {
                        if (savedAnswers == 0) {
                            "This replaces the paper already saved for this chapter."
                        } else {
                            "This replaces the paper AND deletes the marks you have recorded for " +
                                "${if (savedAnswers == 1) "1 learner" else "$savedAnswers learners"} — " +
                                "a new paper asks different questions, so those marks can't follow it."
                        }
                    } else {
                        "This replaces the $label already saved for this chapter."
                    }
                }
                // The dialog opens with writing false and no error.
                state.value = current.copy(
                    writeSheet = WriteSheetUi(
                        chapter = chapterRef,
                        wanted = wanted,
                        replaces = replaces,
                        size = storedVersion,
                        consequence = warning,
                        writing = false,
                        error = null,
                    )
                )
            }
            Unit
        }
        // The size changes only while the dialog is open and not writing, so a write already under
        // way keeps the size it started with.
        28 -> {
            val raw = p1 as String
            val model = receiver as StudyViewModel
            val state = model.uiState
            state.value.writeSheet?.let { state2 ->
                if (!state2.writing) {
                    val size = ExamSize.parse(raw)
                    state.value = state.value.copy(writeSheet = state2.copy(size = size))
                }
            }
            Unit
        }
        else -> {
            // The quiz is left unchanged when there is no current question, the question is
            // already answered, or the index is outside the options. For example, 4 is rejected
            // for a question with options 0 to 3.
            val selected = (p1 as Number).toInt()
            val state = (receiver as StudyViewModel).uiState
            val current = state.value
            val state2 = state.value.quiz?.let { tutorial ->
                val provedCard = tutorial.currentQuestion()
                if (provedCard == null || tutorial.isAnswered() || selected !in provedCard.options.indices) {
                    tutorial
                } else {
                    // Correctness compares the index with the question's answer. Either way
                    // selectedOption is stored and exactly one counter rises.
                    val correct = selected == provedCard.answer
                    tutorial.copy(
                        selectedOption = selected,
                        rightCount = if (correct) tutorial.rightCount + 1 else tutorial.rightCount,
                        wrongCount = if (correct) tutorial.wrongCount else tutorial.wrongCount + 1,
                    )
                }
            }
            // The state is written back even when the quiz did not change. With no quiz, quiz
            // stays null.
            state.value = current.copy(quiz = state2)
            Unit
        }
    }
}
