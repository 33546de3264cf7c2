package app.ui

import app.practice.PracticeState as ReviewItem
import app.tools.OpenItem as Flashcard
import app.tools.TrueFalseItem as TrueFalseQuestion
import app.ui.PairUi as PanelState

class ReviewFlagMapper(
    val kind: Int,
    val flag: Boolean,
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? =
        when (kind) {
            0 -> (o as ReviewItem).let { value ->
                val question = value.question() as? TrueFalseQuestion
                // An item that is already answered, or is not a TrueFalseQuestion, is returned
                // unchanged. The answer is correct when flag equals expected.
                if (question == null || value.isAnswered()) value
                else value.withAnswer(if (flag) "TRUE" else "FALSE", flag == question.expected)
            }
            1 -> (o as ReviewItem).let { value ->
                if (value.question() !is Flashcard || value.isAnswered() || !value.flipped) value
                else value.withAnswer(if (flag) "Got it" else "Review later", flag)
            }
            else -> (o as PanelState).let { state ->
                val wasDisabled = state.wasDisabled
                // wasDisabled is sticky. Once false is passed, it stays true after re-enabling.
                state.copy(canScan = flag, pasteOpen = wasDisabled || !flag)
            }
        }
}

// The practice run, its items and the send-to-screen panel under the names the reducers read: the
// shown item, the reference answer shown, the statement's verdict, and the paste field opened
// because the code scanner can't be used.
private fun ReviewItem.question() = current()
private val ReviewItem.flipped get() = revealed
private val TrueFalseQuestion.expected get() = isTrue
private val PanelState.wasDisabled get() = pasteOpen
