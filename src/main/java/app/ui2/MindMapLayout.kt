package app.ui2

import app.mindmap.MindMapNode
import org.json.JSONObject

/** Lays a stored map's nodes out as an indented outline. */
object MindMapLayout {
    /**
     * Adds node [id] at [depth] to [out], then its children one level deeper, depth first. A node
     * already in [visited] is skipped, so a node is laid out once and parent cycles end.
     */
    fun collect(
        visited: MutableSet<String>,
        out: MutableList<MindMapNode>,
        nodesById: Map<String, JSONObject>,
        children: Map<String, List<String>>,
        id: String,
        depth: Int,
    ) {
        if (!visited.add(id)) return
        val node = nodesById[id] ?: return
        out.add(MindMapNode(id, node.optString("text", "").trim(), depth))
        for (child in children[id].orEmpty()) collect(visited, out, nodesById, children, child, depth + 1)
    }
}
