package app.parse

/** What a [Parser] reads as one step: a word. */
enum class ParseMode { WORD }
