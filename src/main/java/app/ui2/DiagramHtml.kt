package app.ui2

import app.study.model.Diagram
import app.study.model.DiagramKind

/** A study card's diagram as printable HTML: its title, its centre, its parts in order and its caption. */
object DiagramHtml {

    /** The diagram's HTML; steps, cycles and timelines are numbered, parts and comparisons bulleted. */
    @JvmStatic
    fun render(diagram: Diagram): String {
        val ordered = diagram.kind == DiagramKind.FLOW || diagram.kind == DiagramKind.CYCLE || diagram.kind == DiagramKind.TIMELINE
        val sb = StringBuilder("<div class=\"diagram\"><h3>").append(Html.escape(diagram.title)).append("</h3>")
        if (diagram.center.isNotBlank()) sb.append("<p><b>").append(Html.escape(diagram.center)).append("</b></p>")
        sb.append(if (ordered) "<ol>" else "<ul>")
        for (node in diagram.nodes) {
            sb.append("<li><b>").append(Html.escape(node.label)).append("</b>")
            // A part without a note is just its label.
            if (node.note.isNotBlank()) sb.append(" &mdash; ").append(Html.escape(node.note))
            sb.append("</li>")
        }
        sb.append(if (ordered) "</ol>" else "</ul>")
        // A cycle's last step leads back to its first.
        if (diagram.kind == DiagramKind.CYCLE && diagram.nodes.isNotEmpty()) {
            sb.append("<p class=\"note\">&#8635; back to ").append(Html.escape(diagram.nodes.first().label)).append("</p>")
        }
        if (diagram.caption.isNotBlank()) sb.append("<p class=\"note\">").append(Html.escape(diagram.caption)).append("</p>")
        return sb.append("</div>").toString()
    }
}
