package app.practice

import app.study.model.Subject
import app.study.model.WorksheetItem

/**
 * A practice run through one of a chapter's practice decks: the deck's items, the one shown, the
 * answers given so far (one per item answered, in order), and whether the reference answer is shown.
 */
data class PracticeState(
    val title: String,
    val subject: Subject,
    val items: List<WorksheetItem>,
    val index: Int = 0,
    val answers: List<PracticeAnswer> = emptyList(),
    val revealed: Boolean = false,
    val matched: Set<Int> = emptySet(),
    val mismatch: Boolean = false,
    val pickedLeft: Int? = null,
    val pickedRight: Int? = null,
) {
    // The skip reducer reads the run's progress through `state`.
    val state: PracticeState get() = this

    /** True once every item was passed; a matching run, once all its pairs are matched. */
    fun isFinished(): Boolean = if (subject.isMatching()) matched.size >= items.size else index >= items.size

    /** The item shown, or null at the end. */
    fun current(): WorksheetItem? = items.getOrNull(index)

    /** True once the shown item has its answer. */
    fun isAnswered(): Boolean = answers.size > index

    /** Records [text] as the shown item's answer. */
    fun answer(text: String, correct: Boolean): PracticeState = copy(answers = answers + PracticeAnswer(text, correct))

    /** Moves to the next item, with the reference answer hidden again. */
    fun advance(): PracticeState = copy(index = index + 1, revealed = false)

    /** Moves on once the shown item is answered; before that nothing changes. */
    fun next(): PracticeState = if (isAnswered()) advance() else this

    // The option reducer reads the run as a worksheet entry.
    fun item(): WorksheetItem? = current()
    fun isLocked(): Boolean = isAnswered()
    fun withAnswer(text: String, correct: Boolean): PracticeState = answer(text, correct)

    /** How many answers were right. */
    val rightCount: Int get() = answers.count { it.correct }

    // The practice screens read the run under these names.
    val mode: Subject get() = subject
    val finished: Boolean get() = isFinished()
    val correct: Int get() = rightCount
    val selected: String? get() = answers.getOrNull(index)?.text
    val expected: Boolean? get() = answers.getOrNull(index)?.correct
    fun isChecked(): Boolean = isAnswered()
    fun currentItem(): WorksheetItem? = current()

    /** Picks the term of pair [index] in the match-pairs run. */
    fun pickLeft(index: Int): PracticeState = pick(index, pickedRight)

    /** Picks the match of pair [index] in the match-pairs run. */
    fun pickRight(index: Int): PracticeState = pick(pickedLeft, index)

    // Both sides picked: the same pair is a match, two different ones a mismatch; either way the
    // picks clear. A matched pair can't be picked again.
    private fun pick(left: Int?, right: Int?): PracticeState = when {
        left in matched || right in matched -> this
        left == null || right == null -> copy(pickedLeft = left, pickedRight = right, mismatch = false)
        left == right -> copy(matched = matched + left, pickedLeft = null, pickedRight = null, mismatch = false)
        else -> copy(pickedLeft = null, pickedRight = null, mismatch = true)
    }
}

/** One answer of a practice run: what was given and whether it was right. */
data class PracticeAnswer(val text: String, val correct: Boolean)
