package app.games

/* A timed round's game: its title, the seconds per question (the most the speed bonus counts), and
   the points per second. */
data class TimedGameSettings(
    val title: String,
    val maxScore: Int,
    val multiplier: Double
)
