package app.mindmap

/** A map's points in reading order, and whether it is a large one. */
data class MindMapDoc(val nodes: List<MindMapNode>, val large: Boolean)
