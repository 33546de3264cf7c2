package app.study.model

/** One node of a diagram, with its note. */
data class DiagramNode(val label: String, val note: String) {
    /** The note, as the diagram views call it. */
    val detail: String get() = note
}
