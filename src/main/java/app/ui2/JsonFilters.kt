/*
 * Helpers over org.json data: one finds an array element by its "id" string, and one checks an
 * object's cls, subject and chapter against a ChapterTriple, ignoring case.
 */
package app.ui2

import app.plan.ChapterTriple
import org.json.JSONArray
import org.json.JSONObject

internal object JsonFilters {

    fun indexOfId(array: JSONArray, targetId: String): Int {
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i)
            // Non-object elements give null and never match; the first match wins, otherwise -1.
            if (obj?.optString("id") == targetId) return i
        }
        return -1
    }

    fun matchesFilter(json: JSONObject, filter: ChapterTriple): Boolean =
        filter.className.equals(json.optString("cls", ""), ignoreCase = true)
                && filter.subject.equals(json.optString("subject", ""), ignoreCase = true)
                && filter.chapter.equals(json.optString("chapter", ""), ignoreCase = true)
}
