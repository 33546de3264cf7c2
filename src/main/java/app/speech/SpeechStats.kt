package app.speech

/**
 * The dictation's health counters: whether it stalled, since when it has been silent, the last
 * partial text, how often it restarted, and its network and no-match errors.
 */
data class SpeechStats(
    val stalled: Boolean = false,
    val silenceSince: Long = 0L,
    val lastPartial: String? = null,
    val restarts: Int = 0,
    val networkErrors: Int = 0,
    val matchErrors: Int = 0,
)
