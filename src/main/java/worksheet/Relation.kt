package worksheet

/** an assertion-reason question. */
data class Relation(val assertion: String, val reason: String, val correctIdx: Int, val answer: String) : Answer {
    /**
     * Exposes the stored answer text through the Answer interface.
     */
    override fun answer(): String = answer
}
