package app.mindmap

/** One point of a map, at its depth below the root. */
data class MindMapNode(val id: String, val text: String, val level: Int)
