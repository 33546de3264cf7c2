package worksheet

/** a written question with its answer. */
data class Written(val question: String, val answer: String) : Answer {
    /**
     * Returns the stored answer text, satisfying the Answer interface.
     */
    override fun answer(): String = answer
}
