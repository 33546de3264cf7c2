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
)
