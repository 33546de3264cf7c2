package app.speech.model

/**
 * The dictation buffer: the recognizer's latest partial [text], the part of it already [committed]
 * to the transcript, and when the text last changed.
 */
data class RecognitionResult(
    val text: String = "",
    val committed: String = "",
    val timestamp: Long = 0L,
) {
    /** When the pending text last changed, in epoch ms. */
    val time: Long get() = timestamp
}
