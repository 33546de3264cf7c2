package app.words

/** A word card's heading row: its title. */
data class WordCard(val title: String)
