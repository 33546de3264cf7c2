/*
 * A word folder that can be sent, with the class, subject and chapter it belongs to.
 */
package domain.pair

data class PairVocabSet(
    val id: String,
    val name: String,
    override val className: String,
    val subject: String,
    override val chapter: String,
    val wordCount: Int,
) : PairEntry
