package app.games

/* One scramble letter tile: its id (stable while it moves between tray and slots) and its letter. */
data class PlacedLetter(
    val id: Int,
    val letter: Char
) {
    /** The letter as text, as the tile draws it. */
    val value: String get() = letter.toString()
}
