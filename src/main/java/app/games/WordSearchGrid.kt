package app.games

/* A word hunt puzzle: a size x size grid given row by row, and the words hidden in it. */
data class WordSearchGrid(
    val size: Int,
    val rows: List<String>,
    val words: List<String>
) {
    /** The grid's letters row-major, so the cell at (row, col) is letters[row * size + col]. */
    val letters: String get() = rows.joinToString("")
}
