/*
 * Turns class, subject and chapter text into a cleaned path of at least two segments. Subjects are
 * split on slashes, and the result falls back to [General, General] when fewer than two segments
 * remain.
 */
package app.quiz.parse

object DeckPaths {
    private val root = Regex("\\s+")

    fun buildPath(className: String, subject: String, chapter: String): List<String> {
        val rawClass = className.trim()
        val topLine = subject.trim()
        val chapterLine = chapter.trim()
        // A subject of "Math / Algebra" adds two segments, "Math" and "Algebra"; a blank subject
        // adds none.
        val middle = topLine.takeIf { it.isNotEmpty() }?.split('/')
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            .orEmpty()
        val joined = (listOf(rawClass) + middle + chapterLine)
            .filter { it.isNotEmpty() }
        if (joined.size >= 2) {
            val clean = normalizeSegments(joined)
            // When cleaning leaves fewer than two segments, as with [Math, Math], the uncleaned
            // list is returned.
            return clean ?: joined
        }
        return listOf("General", "General")
    }

    fun normalizeSegments(segments: List<String>): List<String>? {
        // '|' splits like '/', and whitespace runs shrink to one space, so "Ten | A  B" becomes
        // [Ten, A B].
        val cleaned = segments.flatMap { segment ->
            segment
                .replace('|', '/')
                .split('/')
                .map {
                    // Control characters and line/paragraph separators become spaces.
                    it.map { char -> if (char.code <= 31 || char.code == 127 || char.code == 0x2028 || char.code == 0x2029) ' ' else char }
                        .joinToString("")
                }
                .map { root.replace(it, " ").trim() }
                .filter { it.isNotEmpty() }
        }
        // Consecutive duplicate segments collapse into one.
        val deduped = cleaned.fold(mutableListOf<String>()) { acc, item ->
            if (acc.isEmpty() || acc.last() != item) acc += item
            acc
        }
        return deduped.takeIf { it.size >= 2 }
    }
}
