package app.study.model

/** A keyword found in a text: the range [start, end) and the keyword's index in the caller's list. */
data class Match(val start: Int, val end: Int, val index: Int)
