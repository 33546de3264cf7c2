package search

/** Ranks search hits: a match at the start, at a word start and in a short text rank higher. */
object SearchScore {
    /** The score of [needle] found at [index] of [text]. */
    fun score(index: Int, text: String, needle: String): Int {
        var score = 10
        // A match at the very start beats one at a word start, which beats one inside a word.
        if (index == 0) score += 30 else if (!text[index - 1].isLetterOrDigit()) score += 15
        // The closer the match covers the whole text, the higher: "Light" for "light" beats "Lighting".
        if (needle.length == text.length) score += 20
        else score += (10 * needle.length / text.length.coerceAtLeast(1))
        return score
    }

    /** Best first; equal scores in label order. */
    val comparator: Comparator<TextItem> =
        compareByDescending<TextItem> { it.score }.thenBy(String.CASE_INSENSITIVE_ORDER) { it.label }
}
