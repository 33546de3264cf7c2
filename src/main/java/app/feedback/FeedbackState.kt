package app.feedback

/**
 * Feedback state loaded from the server. [answer] is null when there is no
 * previous answer with a valid rating.
 */
public data class FeedbackState(
    val answered: Boolean,
    val answer: FeedbackAnswer?,
    val suggestionsEnabled: Boolean,
    val ideaCredits: Int,
    val shippedCredits: Int,
    val suggestions: List<Suggestion>,
)
