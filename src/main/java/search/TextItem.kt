package search

import app.quiz.parse.ChapterRef

/**
 * One search hit: what it is, the text shown and its context line, the chapter and item it opens,
 * where the query starts in [label] (-1 when it matched elsewhere), and its rank.
 */
data class TextItem(
    val kind: SearchKind,
    val label: String,
    val context: String,
    val body: String = "",
    val target: ChapterRef? = null,
    val targetId: String = "",
    val matchStart: Int = -1,
    val score: Int = 0,
) {
    // The sorters read the hit's text and rank under these names.
    val text: String get() = label
    @JvmField val rank: Int = score
    // Unique within its section, for the list row's key: a chapter hit has no targetId, and every
    // word of a set carries the set's id.
    val id: String get() = if (kind == SearchKind.CHAPTER) target.toString() else "$targetId:$label"
}
