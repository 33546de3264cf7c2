package app.action

/**
 * The structured reply from the chat model.
 */
data class ChatReply(
    /** The [ChatAction.id] the teacher wants, or empty when this was only a question. */
    val action: String,
    val args: Args,
    /** The arguments it could not fill in and needs the teacher to supply. */
    val need: List<String>,
    /** What the chat shows back to the teacher. */
    val reply: String,
)
