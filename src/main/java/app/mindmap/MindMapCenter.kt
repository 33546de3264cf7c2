package app.mindmap

/** The root point of a map as its summary shows it: the map type's glyph and the root's text. */
data class MindMapCenter(val emoji: String, val label: String)
