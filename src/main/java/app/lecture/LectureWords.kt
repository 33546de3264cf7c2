package app.lecture

/** The number of words in [text]: runs of characters between spaces or line breaks. */
fun countWords(text: String): Int = text.split(Regex("\\s+")).count { it.isNotEmpty() }
