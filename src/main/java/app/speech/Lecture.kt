package app.speech

/**
 * A dictated lecture as the dictation hands it back: its transcript, title, class and subject, the
 * language and the languages spoken, the engine's signals, and the saved lectures it is kept with.
 */
data class Lecture(
    val transcript: String,
    val title: String,
    val className: String,
    val subject: String,
    val lang: String,
    val spokenLangs: List<String>,
    val signals: SpeechSignals,
    val saved: List<String>,
)
