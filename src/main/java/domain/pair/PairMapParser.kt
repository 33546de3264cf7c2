/*
 * Builds a PairMap from a JSON object, returning null for a blank id and defaulting a blank title
 * to "Untitled".
 */
package domain.pair

import org.json.JSONObject

class PairMapParser : (JSONObject) -> PairMap? {
    override fun invoke(obj: JSONObject): PairMap? {
        val id = obj.optString("id").orEmpty().trim()
        if (id.isEmpty()) return null

        val title = obj.optString("title").orEmpty().trim().ifEmpty { "Untitled" }
        // Any mode other than exactly "flowchart" becomes "mindmap", including a missing value or
        // one in different case.
        val mode = if (obj.optString("mode") == "flowchart") "flowchart" else "mindmap"
        val className = obj.optString("className").orEmpty().trim()
        val subject = obj.optString("subject").orEmpty().trim()
        val chapter = obj.optString("chapter").orEmpty().trim()

        return PairMap(id, title, mode, className, subject, chapter)
    }

    companion object {
        val parser = PairMapParser()

        // Java callers reach the shared parser as INSTANCE.
        @JvmField val INSTANCE = parser
    }
}
