package app.speech

/**
 * A recognizer error as the lecture screen counts and explains it: its kind, whether the language's
 * dictation pack is missing, the message to show (null for none), and whether listening restarts.
 */
data class SpeechErrorInfo(
    val kind: SpeechErrorKind,
    val packMissing: Boolean,
    val message: String?,
    val recoverable: Boolean,
)

/** The recognizer errors the lecture screen counts apart. */
enum class SpeechErrorKind { NETWORK, NO_MATCH, OTHER }
