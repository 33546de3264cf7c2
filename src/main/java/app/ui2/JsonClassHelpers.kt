/*
 * Edits and lookups on org.json trees that keep a "classes" object keyed by trimmed class name.
 */
package app.ui2

import org.json.JSONArray
import org.json.JSONObject

object JsonClassHelpers {
    fun ensureClass(json: JSONObject, className: String, createdAt: Long) {
        val name = className.trim()
        if (name.isEmpty()) return
        // Creates and attaches the classes object on first use; an existing entry is left alone,
        // so repeat calls keep the first createdAt.
        val classes = json.optJSONObject("classes") ?: JSONObject().also { json.put("classes", it) }
        if (classes.has(name)) return
        classes.put(name, JSONObject().apply {
            put("color", JSONObject.NULL)
            put("createdAt", createdAt)
        })
    }

    fun indexOfId(array: JSONArray, targetId: String): Int {
        for (i in 0 until array.length()) {
            val id = array.optJSONObject(i)?.optString("id")
            if (id == targetId) return i
        }
        return -1
    }
}
