package app.games

/* A running word hunt: the puzzle plus what is found so far (by word and by cells)
   and the selection's start cell, with the score and completion state. */
data class HuntGame(
    val grid: WordSearchGrid,
    val found: Set<String>,
    val foundCells: Set<Int>,
    val start: Int?,
    val score: Int,
    val done: Boolean,
    val cleared: Boolean
)
