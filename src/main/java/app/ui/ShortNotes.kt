/*
 * Wraps an ItemList as an AnswerValue, printed as Short(notes=…).
 */
package app.ui

import app.study.model.ItemList

data class ShortNotes(val notes: ItemList) : AnswerValue {
    override fun toString(): String = "Short(notes=$notes)"
}
