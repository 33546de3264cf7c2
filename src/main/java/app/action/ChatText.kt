package app.action

/** Text of the chat model's reply, kept within the lengths the assistant shows. */
object ChatText {
    /** [text] cut to its first [max] characters. */
    fun limit(max: Int, text: String): String = text.take(max)
}
