package app.speech

/**
 * What the dictation engine has reported in this recording: whether it started, heard sound and
 * speech, gave partial or final results, how often it restarted, the time recorded, the language,
 * whether the recognizer itself is committing the pending text ([owner]), and whether the
 * transcript changed since the last save ([dirty]).
 */
data class SpeechSignals(
    val owner: Boolean = false,
    val hasResult: Boolean = false,
    val started: Boolean = false,
    val heardAudio: Boolean = false,
    val heardSpeech: Boolean = false,
    val partial: Boolean = false,
    val restarts: Int = 0,
    val elapsed: Long = 0L,
    val lang: String = "",
    val dirty: Boolean = false,
)
