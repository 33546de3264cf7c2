package app.speech

/** The explanation shown when dictation gives no text: its cause, a title, the detail, and a language to try. */
data class Lesson(
    val fault: SpeechFault,
    val title: String,
    val detail: String,
    val trySuggestion: String? = null,
)
