package app.games

/* How a timed round scores speed: the most seconds the bonus counts, and the points per second. */
data class TimedGameSettings(
    val maxScore: Int,
    val multiplier: Double
)
