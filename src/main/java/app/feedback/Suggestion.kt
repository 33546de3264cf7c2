package app.feedback

/** One idea in the student's suggestion board. */
public data class Suggestion(
    val id: String,
    val title: String,
    val body: String,
    val status: SuggestionStatus,
    val rewardCredits: Int,
    val shippedCredits: Int,
)
