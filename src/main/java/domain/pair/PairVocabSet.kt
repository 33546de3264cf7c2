/*
 * A word folder that can be sent, with the class, subject and chapter it belongs to.
 */
package domain.pair

data class PairVocabSet(
    @JvmField val id: String,
    val name: String,
    override val className: String,
    val subject: String,
    override val chapter: String,
    @JvmField val wordCount: Int,
) : PairEntry {
    // The word-folder rows show the name as their title.
    @JvmField val title: String = name
}
