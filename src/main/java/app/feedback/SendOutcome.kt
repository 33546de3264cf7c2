package app.feedback

/** The result of sending feedback: the rating and idea results plus an optional failure. */
public data class SendOutcome(
    val ratingSaved: Boolean = false,
    val ratingLocked: Boolean = false,
    val ratingError: String? = null,
    val ideaSaved: Boolean = false,
    val ideaCredits: Int = 0,
    val ideaOutcome: IdeaOutcome? = null,
    val ideaError: String? = null,
    val sendFailure: FailureKind? = null,
    val sendMessage: String? = null,
) {
    // The result line reads the outcome under these names: an idea saved (with its outcome and
    // credits), a rating acknowledged, and the errors of each.
    val error: FailureKind? get() = sendFailure
    val errorMessage: String? get() = sendMessage
    val saved: Boolean get() = ideaSaved
    val status: IdeaOutcome? get() = ideaOutcome
    val credits: Int get() = ideaCredits
    val acknowledged: Boolean get() = ratingSaved
    val notice: String? get() = ratingError
    val followUp: String? get() = ideaError
}
