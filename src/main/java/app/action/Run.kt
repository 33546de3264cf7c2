package app.action

/** An action that can be performed at once. */
data class Run(
    val action: ChatAction,
    val operation: Command,
) : FirstEntry
