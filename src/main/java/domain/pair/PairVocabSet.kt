/*
 * A word folder that can be sent, with the class, subject and chapter it belongs to.
 */
package domain.pair

data class PairVocabSet(
    val id: String,
    val name: String,
    val className: String,
    val subject: String,
    val chapter: String,
    val wordCount: Int,
)
