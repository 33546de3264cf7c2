package app.validation

import app.edit.EditFailure

/** The card has no question. */
object EmptyQuestionError : EditFailure {
    override fun describe(): String = "Write the question first."
}

/** The card has no answer. */
object EmptyAnswerError : EditFailure {
    override fun describe(): String = "Write the answer too."
}

/** The [field] ("question" or "answer") is longer than a card holds. */
data class TooLongError(val field: String) : EditFailure {
    override fun describe(): String = "The $field is too long — keep it under 4000 characters."
}
