package app.ui.components

import app.study.model.DiagramKind

/**
 * The marker before node [index] of a diagram of [kind]: numbered steps for sequences (flow,
 * cycle, timeline), letters for the parts of a whole, a bullet for compared sides and ranks.
 */
fun stepLabel(kind: DiagramKind, index: Int): String = when (kind) {
    DiagramKind.FLOW, DiagramKind.CYCLE, DiagramKind.TIMELINE -> "${index + 1}."
    DiagramKind.PARTS -> "${'a' + index % 26})"
    DiagramKind.COMPARE, DiagramKind.HIERARCHY -> "•"
}
