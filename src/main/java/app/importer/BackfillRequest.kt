/*
 * Builds the JSON body that re-runs the import of one chapter, and it always sets force.
 */
package app.importer

import app.quiz.parse.ChapterRef
import org.json.JSONArray
import org.json.JSONObject

data class BackfillRequest(
    val ref: ChapterRef,
    val path: List<String>,
    val kinds: Set<String>? = null,
) {
    /** Serializes the request; `force` is always set. */
    fun toJson(): String = JSONObject().apply {
        put("cls", ref.className)
        put("subject", ref.subject)
        put("chapter", ref.chapter)
        // An empty path or a null kinds set leaves that key out, but an empty kinds set still
        // sends an empty array.
        if (path.isNotEmpty()) put("path", JSONArray(path))
        put("force", true)
        if (kinds != null) put("kinds", JSONArray(kinds.toList()))
    }.toString()
}
