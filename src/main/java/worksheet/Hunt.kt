package worksheet

/** a word search: the words to find and, when given, its letter grid row by row. */
data class Hunt(val items: List<String>, val grid: List<List<Char>>)
