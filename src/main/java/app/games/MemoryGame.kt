package app.games

/* The entire memory board: the tiles and which are face up / how far the
   player has got. */
data class MemoryGame(
    val tiles: List<MemoryTile>,
    @JvmField
    val faceUp: List<Int>,
    val moves: Int,
    val matches: Int
) {
    /**
     * An empty board counts as complete, so a game with no tiles ends at once.
     */
    val isComplete: Boolean get() = tiles.isEmpty() || tiles.all { it.matched }

    /** Plain-text outcome: pairs matched and moves taken. */
    val summary: String
        get() = "$matches ${if (matches == 1) "pair" else "pairs"} in $moves ${if (moves == 1) "move" else "moves"}"
}
