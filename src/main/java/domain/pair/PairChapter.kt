/*
 * key() joins class, subject and chapter with vertical bars, the form PairFilters splits and
 * compares.
 */
package domain.pair

// A class, subject and chapter, with its card count and the kinds held under it.
data class PairChapter(
    val className: String,
    val subject: String,
    val chapter: String,
    val cardCount: Int,
    val kinds: Set<String>,
) {
    fun key(): String = "$className|$subject|$chapter"

    // The chapter rows of the send-to-screen panel name the key id.
    fun id(): String = key()
}
