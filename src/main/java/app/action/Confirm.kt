package app.action

/** An action that is held for the teacher to confirm. */
data class Confirm(
    val action: ChatAction,
    val operation: Command,
    val summary: String,
) : FirstEntry
