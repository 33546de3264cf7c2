package app.study.model

/** The layout of a diagram, by the key the content stores. */
enum class DiagramKind(val key: String) {
    FLOW("flow"),
    CYCLE("cycle"),
    PARTS("parts"),
    COMPARE("compare"),
    HIERARCHY("hierarchy"),
    TIMELINE("timeline"),
}
