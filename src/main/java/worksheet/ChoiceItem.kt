package worksheet

/** a multiple-choice question: its options, the index of the right one, and the explanation. */
data class ChoiceItem(val text: String, val options: List<String>, val correctIdx: Int, val explanation: String) : Answer {
    /** The explanation is the answer-key text of a choice question. */
    override fun answer(): String = explanation
}
