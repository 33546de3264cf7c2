package app.mindmap

import app.quiz.parse.ChapterRef

/** A saved mind map or flowchart, with the chapter and folder path it belongs to. */
data class MindMap(
    val id: String,
    val title: String,
    val type: MindMapType,
    val nodes: List<MindMapNode>,
    val ref: ChapterRef?,
    val path: List<String>,
    val large: Boolean,
) {
    /** The root point (a saved map always has one), with the map type's glyph. */
    val center: MindMapCenter get() = MindMapCenter(type.emoji, nodes.first().text)

    /** A map of 60 points or more counts as large; the views note it. */
    val truncated: Boolean get() = large
}
