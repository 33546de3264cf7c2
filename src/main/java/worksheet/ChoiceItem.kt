package worksheet

/** a multiple-choice question: its options, the index of the right one, and the explanation. */
data class ChoiceItem(@JvmField val text: String, @JvmField val options: List<String>, @JvmField val correctIdx: Int, @JvmField val explanation: String) : Answer {
    /** The explanation is the answer-key text of a choice question. */
    override fun answer(): String = explanation
}
