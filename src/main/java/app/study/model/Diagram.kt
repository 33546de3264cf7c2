package app.study.model

/** A diagram built around a central node and its parts. */
data class Diagram(
    val kind: DiagramKind,
    val title: String,
    val center: String,                 // core node label
    val nodes: ArrayList<DiagramNode>,  // its parts, in order
    val caption: String,
    val after: String,
) {
    /** The central node's label, shown under the title. */
    val subtitle: String get() = center
}
