package app.ai

/** One option the AI can write, offered with its status line (the study screen's offer row). */
data class StatusOffer(
    val option: Option,
    val status: String,
) {
    /** The offered option: its name and one line of help. */
    data class Option(val label: String, val help: String)
}
