package app.ui2

import app.plan.ChapterTriple
import org.json.JSONArray
import org.json.JSONObject

internal object JsonFilters {

    fun JSONArray.indexOfId(targetId: String): Int {
        for (i in 0 until length()) {
            val obj = optJSONObject(i)
            // optJSONObject yields null for entries that are not objects, so they never match. The
            // first match wins, and -1 means none.
            if (obj?.optString("id") == targetId) return i
        }
        return -1
    }

    /**
     * A missing key reads as "", so an empty filter field matches entries that lack that key.
     */
    fun JSONObject.matchesFilter(filter: ChapterTriple): Boolean =
        filter.className.equals(optString("cls", ""), ignoreCase = true)
                && filter.subject.equals(optString("subject", ""), ignoreCase = true)
                && filter.chapter.equals(optString("chapter", ""), ignoreCase = true)
}
