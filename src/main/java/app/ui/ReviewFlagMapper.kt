package app.ui

import app.study.review.Flashcard
import app.study.review.ReviewItem
import app.study.review.TrueFalseQuestion

class ReviewFlagMapper(
    val kind: Int,
    val flag: Boolean,
) : N3.c_2 {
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
                state.copy(enabled = flag, wasDisabled = wasDisabled || !flag)
            }
        }
}
