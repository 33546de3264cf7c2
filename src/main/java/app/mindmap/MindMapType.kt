package app.mindmap

/** How a map is drawn, by the mode key the document stores, with its name and badge on screen. */
enum class MindMapType(val key: String, val label: String, val emoji: String) {
    MINDMAP("mindmap", "Mind map", "🧠"),
    FLOWCHART("flowchart", "Flowchart", "🔀"),
}
