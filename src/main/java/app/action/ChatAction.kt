package app.action

/**
 * One operation the chat can perform.
 *
 * The model names an [id] and fills in [args]; [ActionCatalog] lists every action there is.
 */
data class ChatAction(
    val id: String,
    /** What the action does, in the words the model reasons about. */
    val about: String,
    val args: List<ChatArg> = emptyList(),
    /** Whether the action removes data. */
    val destructive: Boolean = false,
    /** True for an action that only answers a question. */
    val info: Boolean = false,
) {
    /** The catalogue text under the name the prompt builder reads. */
    val description: String get() = about

    /** An action that only answers a question runs at once; the others are confirmed first. */
    val autoRun: Boolean get() = info
}
