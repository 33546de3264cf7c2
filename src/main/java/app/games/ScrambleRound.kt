package app.games

/* A running scramble session: the terms, the scrambled letter tiles with their
   placement slots, the score, and whether an answer is currently showing. */
data class ScrambleRound(
    val terms: List<GameTerm>,
    val index: Int,
    val letters: List<PlacedLetter>,
    val placed: List<Int>,   // ordered letter ids in the answer slots
    val score: Int,
    val solved: Int,
    val correct: Boolean?,   // null until checked
    val done: Boolean
) {
    val hasAnswer: Boolean get() = correct != null
    /**
     * Stays false when there are no letters, so an empty round never reads as fully placed.
     */
    val allPlaced: Boolean get() = letters.isNotEmpty() && placed.size == letters.size
    /**
     * Ids with no matching letter are skipped, not rendered.
     */
    val placedText: String
        get() = placed.map { id -> letters.firstOrNull { it.id == id }?.letter }
            .filterNotNull().joinToString("")
    /**
     * Clamps an index past the end to the last term; terms must be non-empty.
     */
    val currentTerm: GameTerm get() = terms[index.coerceAtMost(terms.size - 1)]
}
