package app.feedback

import app.ui2.CharUtil

/** Pure helpers for feedback. */
public object FeedbackFormat {
    /** Display labels for a 1-5 rating. */
    public val ratingLabels: Map<Int, String> = mapOf(
        1 to "Not useful", 2 to "Needs work", 3 to "It’s OK",
        4 to "Good", 5 to "Love it")

    /** Trims, collapses runs of whitespace to single spaces, and caps the length at 2000 chars. */
    public fun sanitizeComment(comment: String): String {
        val sb = StringBuilder()
        var pendingSpace = false
        for (ch in comment) {
            // Leading whitespace is dropped because a space becomes pending only once text exists.
            // Trailing whitespace is never appended.
            if (CharUtil.isSpace(ch)) { if (sb.isNotEmpty()) pendingSpace = true; continue }
            if (pendingSpace) { sb.append(' '); pendingSpace = false }
            sb.append(ch)
        }
        // The cut applies after collapsing, so the 2000 limit counts output characters.
        return sb.toString().take(2000)
    }
}
