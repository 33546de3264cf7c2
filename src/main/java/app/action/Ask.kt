package app.action

/** The turn named an action, but it needed something that was not there. */
data class Ask(
    val action: ChatAction,
    val args: Args,
    val missing: List<String>,
    val question: String,
) : FirstEntry
