package app.tools

import app.study.model.WorksheetItem

/** A short-answer row: the question and the model answer the learner grades themself against. */
data class OpenItem(
    val prompt: String,
    val answer: String,
) : WorksheetItem
