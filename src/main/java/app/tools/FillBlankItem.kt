package app.tools

import app.study.model.WorksheetItem

/** A fill-the-blank row: the sentence with its blank, the word that fills it, and the choices offered. */
data class FillBlankItem(
    val text: String,
    val answer: String,
    val options: List<String>,
) : WorksheetItem {
    /** The practice screens call the sentence the prompt. */
    val prompt: String get() = text
}
