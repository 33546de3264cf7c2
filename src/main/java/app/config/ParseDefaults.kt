package app.config

/** How a parser splits its text: the characters between words. */
data class ParseDefaults(val separators: String) {
    companion object {
        /** Words separated by spaces, tabs and line breaks. */
        val standard = ParseDefaults(" \t\r\n")
    }
}
