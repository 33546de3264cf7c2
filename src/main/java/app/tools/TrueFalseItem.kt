package app.tools

import app.study.model.WorksheetItem

/** A true-or-false row: the statement, whether it is true, and the correction or explanation. */
data class TrueFalseItem(
    val statement: String,
    val isTrue: Boolean,
    val explanation: String?,
) : WorksheetItem {
    /** The practice and print screens call the statement the prompt or text. */
    val prompt: String get() = statement
    val text: String get() = statement

    /** The practice screen calls the verdict the correct answer. */
    val correctAnswer: Boolean get() = isTrue

    /** The worksheet key calls the explanation a note. */
    val note: String? get() = explanation
}
