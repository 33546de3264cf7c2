package app.feedback

/** One idea in the student's suggestion board. */
public data class Suggestion(
    val id: String,
    val title: String,
    val body: String,
    val status: SuggestionStatus,
    val rewardCredits: Int,
    val shippedCredits: Int,
) {
    /** The credits the idea earned, and the bonus when it shipped, as the board names them. */
    val credits: Int get() = rewardCredits
    val bonusCredits: Int get() = shippedCredits
}
