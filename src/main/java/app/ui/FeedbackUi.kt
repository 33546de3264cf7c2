package app.ui

import app.feedback.FeedbackError
import app.feedback.FeedbackFormat
import app.feedback.FeedbackState
import app.feedback.Suggestion as FeedbackSuggestion

data class FeedbackUi(
    val loading: Boolean,
    val loaded: FeedbackState?,
    val rating: Int,
    val comment: String,
    val idea: String,
    val sending: Boolean,
    val sent: Boolean,
    val message: String?
) {
    val isFinished: Boolean get() = loaded?.answer?.locked == true

    val items: List<FeedbackSuggestion> get() = loaded?.suggestions ?: emptyList()

    /**
     * False while sending; otherwise true for a 1..5 rating on an unlocked answer, or an idea
     * without error.
     */
    val isInvalid: Boolean
        get() {
            if (sending) return false
            // A rating only counts while the answer is not locked yet
            val answered = !isFinished && rating in 1..5
            val ideaOk = idea.isNotBlank() && ideaError == null
            return answered || ideaOk
        }

    val ideaError: FeedbackError?
        get() {
            // A blank idea is optional and gives no error.
            if (idea.isBlank()) return null
            val text = FeedbackFormat.sanitizeComment(idea)
            return when {
                text.isEmpty() -> FeedbackError.EMPTY
                // Length is measured after sanitizing, so text that trims below 12 chars is
                // TOO_SHORT.
                text.length < 12 -> FeedbackError.TOO_SHORT
                else -> null
            }
        }

    // The feedback form reads the sheet under these names.
    val canSend: Boolean get() = isInvalid
    val topic: Int get() = rating
    val alreadyCredited: Boolean get() = isFinished
    val ideas: List<FeedbackSuggestion> get() = items
    val notice: String? get() = message

    /** The idea box's offer: whether ideas are taken, and the credits a new one earns; null before loading. */
    val ideaRequest: IdeaRequest? get() = loaded?.let { IdeaRequest(it.suggestionsEnabled, it.ideaCredits) }

    /** The note shown under an idea that can't be sent yet. */
    val similarIdea: IdeaNote? get() = ideaError?.let { IdeaNote(it.message) }

    /** Whether ideas are taken, and the credits a new one earns. */
    data class IdeaRequest(val accepting: Boolean, val creditReward: Int)

    /** A note about the idea typed. */
    data class IdeaNote(val note: String)
}
