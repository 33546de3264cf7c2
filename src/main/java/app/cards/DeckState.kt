package app.cards

/** A deck of face-down cards turned over one by one; [revealedIds] lists the turned ones in order. */
data class DeckState(
    val cards: List<Card>,
    val revealedIds: List<Int> = emptyList(),
    val finished: Boolean = false,
    val locked: Boolean = false,
) {
    /** True once the deck is done. */
    fun isFinished(): Boolean = finished

    /** True while no card may be turned. */
    fun isLocked(): Boolean = locked
}

/** A card of a deck: its id, what it shows, and whether it is turned over. */
data class Card(val id: Int, val content: String, val revealed: Boolean)
