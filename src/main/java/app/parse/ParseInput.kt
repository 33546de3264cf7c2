package app.parse

/** The text a [Parser] reads. */
data class ParseInput(val text: String)
