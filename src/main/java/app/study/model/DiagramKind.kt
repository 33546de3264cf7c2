package app.study.model

/** The layout of a diagram, by the key the content stores, with its name on screen. */
enum class DiagramKind(val key: String, val label: String) {
    FLOW("flow", "Flow"),
    CYCLE("cycle", "Cycle"),
    PARTS("parts", "Parts"),
    COMPARE("compare", "Compare"),
    HIERARCHY("hierarchy", "Hierarchy"),
    TIMELINE("timeline", "Timeline"),
}
