package app.tools

import app.study.model.WorksheetItem

/** A match-the-pairs row: a term and the meaning it goes with. */
data class MatchPair(
    val prompt: String,
    val answer: String,
) : WorksheetItem
