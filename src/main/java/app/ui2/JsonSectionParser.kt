/*
 * Turns JSON from saved chapter material into Exercise, ItemList and Diagram models. Blank strings
 * and non-object entries are dropped, and null is returned when a section has nothing usable.
 */
package app.ui2

import app.quiz.parse.ContentJsonParser
import app.study.model.Diagram
import app.study.model.DiagramKind
import app.study.model.DiagramNode
import app.study.model.Exercise
import app.study.model.ItemList
import app.study.model.QuestionType
import org.json.JSONArray
import org.json.JSONObject
import java.util.LinkedHashSet

/** Parsers for the sections of saved chapter material. */
object JsonSectionParser {
fun parseStringList(arr: JSONArray?): List<String> {
    if (arr == null) return emptyList()
    // Entries are trimmed and blank ones dropped, so [" a ", ""] gives ["a"].
    return (0 until arr.length()).map { arr.optString(it, "").trim() }.filter { it.isNotEmpty() }
}

fun <T : Any> parseObjectList(arr: JSONArray?, mapper: (JSONObject) -> T?): List<T> {
    if (arr == null) return emptyList()
    return (0 until arr.length()).mapNotNull { i ->
        val o = arr.optJSONObject(i) ?: return@mapNotNull null
        mapper(o)
    }
}

// Unknown types sort after all known ones
@JvmStatic
fun indexOfName(name: String): Int {
    val idx = QuestionType.entries.indexOfFirst { it.key == name }
    // Known names return their position in QuestionType.entries, so sorting by this keeps the
    // enum's order.
    return if (idx >= 0) idx else QuestionType.entries.size
}

fun parseSection(o: Any?, fallback: String): Exercise? {
    val obj = o as? JSONObject ?: return null
    // One seen set is shared by every jsonObjectToQuestion call for this section.
    val seen = LinkedHashSet<String>()
    val items = parseObjectList(obj.optJSONArray("sections")) { ContentJsonParser.jsonObjectToQuestion(it, seen) }
    if (items.isEmpty()) return null
    // An empty or missing title becomes fallback; sortedBy is stable, so questions of the same
    // kind keep their JSON order.
    return Exercise(obj.optString("title", "").let { it.ifEmpty { fallback } }, items.sortedBy { indexOfName(it.kind) })
}

fun parseKeywordSection(o: Any?, fallback: String): ItemList? {
    val obj = o as? JSONObject ?: return null
    val ks = parseObjectList(obj.optJSONArray("sections"), ContentJsonParser::jsonObjectToKeywordPractice)
    if (ks.isEmpty()) return null
    return ItemList(obj.optString("title", "").let { it.ifEmpty { fallback } }, parseStringList(obj.optJSONArray("keywords")), ks)
}

fun parseDiagram(obj: JSONObject): Diagram? {
    val nodes = ArrayList<DiagramNode>()
    val arr = obj.optJSONArray("nodes")
    if (arr != null) {
        for (i in 0 until arr.length()) {
            when (val v = arr.opt(i)) {
                is String -> v.trim().ifEmpty { null }?.let { nodes.add(DiagramNode(it, "")) }
                is JSONObject -> {
                    // Object nodes with an empty or missing label are skipped, and unlike string
                    // nodes, their label is not trimmed.
                    val label = v.optString("label", "").ifEmpty { null } ?: continue
                    nodes.add(DiagramNode(label, v.optString("note", "")))
                }
                else -> {}
            }
            // At most eight nodes are kept, and later entries are ignored.
            if (nodes.size >= 8) break
        }
    }
    // Fewer than two usable nodes yields no diagram.
    if (nodes.size < 2) return null
    val center = obj.optString("center", "")
    // Matching ignores case and surrounding spaces, and a missing or unknown kind becomes FLOW.
    val kind = DiagramKind.entries.firstOrNull { it.key == obj.optString("kind", "").trim().lowercase() } ?: DiagramKind.FLOW
    // Parts and hierarchy diagrams need a center node
    val safeKind = if ((kind == DiagramKind.PARTS || kind == DiagramKind.HIERARCHY) && center.isEmpty()) DiagramKind.FLOW else kind
    return Diagram(
        kind = safeKind,
        title = obj.optString("title", ""),
        center = center,
        nodes = nodes,
        caption = obj.optString("caption", ""),
        after = obj.optString("after", "")
    )
}
}
