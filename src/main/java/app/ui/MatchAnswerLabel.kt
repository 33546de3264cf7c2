package app.ui

import app.exam.ExamPair
import app.ui2.Html

/**
 * Labels a match-the-following pair in the answer key, by [kind]: 1 gives the left item with the
 * letter its right item has in the [shuffled] column, e.g. "Sun = C".
 */
class MatchAnswerLabel(private val kind: Int, private val shuffled: List<String>) : (ExamPair) -> CharSequence {
    override fun invoke(pair: ExamPair): CharSequence = when (kind) {
        else -> pair.left + " = " + Html.letter(shuffled.indexOf(pair.right))
    }
}
