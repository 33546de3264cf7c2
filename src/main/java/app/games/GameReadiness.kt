package app.games

/** Whether a game is playable, with the label shown for it. */
data class GameReadiness(
    val game: Game,
    val playable: Boolean,
    val label: String,
) {
    /** The menu's name for [playable]. */
    val ready: Boolean get() = playable
}
