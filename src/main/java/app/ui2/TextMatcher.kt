/*
 * Text helpers for study cards: list markers per diagram kind, case-insensitive keyword spans for
 * highlighting, and placing diagrams under the cards whose headings they follow.
 */
package app.ui2

import app.study.model.DiagramKind
import app.study.model.Grouping
import app.study.model.StudyCard
import app.study.model.Match

fun markerFor(kind: DiagramKind, i: Int): String = when (kind) {
    DiagramKind.FLOW -> "${i + 1}."
    DiagramKind.TIMELINE -> "${i + 1}."
    DiagramKind.CYCLE -> "•"
    // COMPARE markers are letters, and the index is clamped, so 0 gives A and anything past 25
    // stays Z.
    DiagramKind.COMPARE -> ('A' + i.coerceIn(0, 25)).toString()
    DiagramKind.PARTS -> "•"
    DiagramKind.HIERARCHY -> "${i + 1}."
}

// Case-insensitive keyword matches, longest keyword first
fun findMatches(text: String, keywords: List<String>): List<Match> {
    if (text.isEmpty() || keywords.isEmpty()) return emptyList()
    // Original indices are kept, so each Match points into the caller's keyword list even after
    // blanks are dropped and the rest sorted.
    val kws = keywords.mapIndexed { j, w -> j to w.trim() }
        .filter { it.second.isNotEmpty() }
        .sortedByDescending { it.second.length }
    if (kws.isEmpty()) return emptyList()
    val hay = text.lowercase()
    val out = mutableListOf<Match>()
    var i = 0
    while (i < hay.length) {
        val hit = kws.firstNotNullOfOrNull { (j, w) ->
            val lw = w.lowercase()
            if (hay.regionMatches(i, lw, 0, lw.length)) j to w else null
        }
        if (hit == null) { i++; continue }
        out.add(Match(i, i + hit.second.length, hit.first))
        // Matches never overlap, because scanning resumes just past each matched span.
        i += hit.second.length
    }
    return out
}

fun normalizeWords(s: String): String {
    // split("") also yields empty strings at both ends; these and punctuation become spaces, and
    // space runs then collapse, e.g. "Cell-Wall!" gives "cell wall".
    return s.lowercase().split("").map {
        val ch = it.getOrNull(0) ?: ' '
        if (ch.isLetterOrDigit() || ch == ' ') ch else ' '
    }.joinToString("").split(" ").filter { it.isNotEmpty() }.joinToString(" ")
}

// Diagrams go to the first card whose heading matches; unmatched ones follow the previous diagram's card
fun groupByCategory(m: StudyCard): Grouping {
    val headings = m.cards.map { normalizeWords(it.heading) }
    val orphan = ArrayList<app.study.model.Diagram>()
    val buckets = Array(m.cards.size) { mutableListOf<app.study.model.Diagram>() }
    var last = -1
    m.diagrams.forEach { d ->
        val w = normalizeWords(d.after)
        var found = -1
        if (w.isNotEmpty()) {
            // Equality or containment either way counts, and the earliest card wins; an empty
            // after text never matches.
            headings.forEachIndexed { ci, h -> if (found < 0 && h.isNotEmpty() && (h == w || h.contains(w) || w.contains(h))) { found = ci } }
        }
        // The fallback bucket is the card where the previous diagram went, or the orphans if
        // it went there.
        if (found in buckets.indices) { buckets[found].add(d); last = found }
        else if (last in buckets.indices) buckets[last].add(d)
        else orphan.add(d)
    }
    // Each bucket lines up with the card at the same index.
    return Grouping(orphan, buckets.map { it.toList() })
}
