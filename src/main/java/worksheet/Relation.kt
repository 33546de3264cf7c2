/*
 * Holds an assertion-reason question; answer() returns the stored answer string, unchanged.
 */
package worksheet

/** an assertion-reason question. */
data class Relation(@JvmField val assertion: String, @JvmField val reason: String, @JvmField val correctIdx: Int, val answer: String) : Answer {
    override fun answer(): String = answer
}
