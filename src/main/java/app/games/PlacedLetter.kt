package app.games

/* One scramble letter tile: its id (stable while it moves between tray and slots), its letter, and
   whether it already sits in an answer slot (drawn faded in the tray). */
data class PlacedLetter(
    val id: Int,
    val letter: Char,
    val highlighted: Boolean = false
) {
    /** The letter as text, as the tile draws it. */
    val value: String get() = letter.toString()

    /** The tray's tap callback names the tile's id its index. */
    val index: Int get() = id
}
