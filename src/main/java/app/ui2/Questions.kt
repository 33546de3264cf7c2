package app.ui2

/** A question the reading screen shows with its answer hidden until revealed. */
sealed interface Question

/** A question answered in words. */
data class OpenQuestion(val prompt: String, val answer: String) : Question

/** A multiple-choice question: its choices, the right one's index and why. */
data class ChoiceQuestion(val prompt: String, val explanation: String, val choices: List<String>, val correctIndex: Int) : Question

/** An assertion and its reason, answered with one of the four standard assertion-reason options. */
data class AssertionReasonQuestion(val assertion: String, val reason: String, val explanation: String, val correctIndex: Int) : Question
