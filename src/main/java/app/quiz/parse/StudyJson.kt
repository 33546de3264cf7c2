package app.quiz.parse

import billing.BillingUtil
import org.json.JSONArray
import org.json.JSONObject

/** Small JSON readers shared by the study-state parsers. */
object StudyJson {
    /**
     * Yields "" when parseKey returns null.
     */
    fun chapterName(cardId: String): String = SavedRegistry.parseKey(cardId)?.chapter ?: ""

    /** A timestamp given as a positive number or as a parsable string; anything else is 0. */
    fun parseTimestamp(value: Any?): Long = when (value) {
        is Number -> value.toLong().takeIf { it > 0 } ?: 0L
        is String -> BillingUtil.parseTimestamp(value) ?: 0L
        else -> 0L
    }

    /**
     * Elements that are not objects are skipped.
     */
    fun optObjects(array: JSONArray?): List<JSONObject> {
        if (array == null) return emptyList()
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
    }

    /**
     * Only empty strings are dropped, so whitespace-only entries are kept. A null array gives an
     * empty list.
     */
    fun nonBlankStrings(array: JSONArray?): List<String> {
        if (array == null) return emptyList()
        return (0 until array.length())
            .map { array.optString(it, "") }
            .filter { it.isNotEmpty() }
    }

    /** Whether a key of the "classes" object names a class; a blank key does not. */
    fun isClassKey(key: String): Boolean = key.isNotBlank()

    /** The keys saved quizzes may be filed under. */
    val savedKeys = listOf("savedQuizzes", "savedMcqs")
}
