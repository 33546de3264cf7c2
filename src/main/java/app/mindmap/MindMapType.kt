package app.mindmap

/** How a map is drawn, by the mode key the document stores, and its name on screen. */
enum class MindMapType(val key: String, val label: String) {
    MINDMAP("mindmap", "Mind map"),
    FLOWCHART("flowchart", "Flowchart"),
}
