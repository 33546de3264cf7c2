package app.games

/** A key word paired with the hint shown next to it. */
data class GameTerm(val word: String, val hint: String)
