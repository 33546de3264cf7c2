/*
 * Acts as a function from a key of the wrapped object to a parsed value, so callers can map a
 * sequence of keys with it; the class case builds its per-subject maps by running nested
 * short-note instances over sub-objects.
 */
package app.quiz.parse

import org.json.JSONObject

/**
 * Parses one key of [json]. [kind] selects the result: the normalized "path" of the entry,
 * a [SchoolClass], a pair of the trimmed key and its string, or a pair of the key and its
 * non-blank string.
 */
class JsonEntryParser(
    private val json: JSONObject,
    private val kind: Int
) : (String) -> Any? {
    /**
     * The casts below rely on the short-note kind returning only string pairs or null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(key: String): Any? = when (kind) {
        // A missing entry or path array normalizes an empty list.
        KIND_SUBJECT -> DeckPaths.normalizeSegments(json.optJSONObject(key)?.optJSONArray("path").let { StudyJson.nonBlankStrings(it) })
        KIND_CLASS -> {
            val obj = json.optJSONObject(key)
            // An empty color string becomes null.
            val color = obj?.optString("color", "")?.takeIf { it.isNotEmpty() }
            val createdAt = StudyJson.parseTimestamp(obj?.opt("createdAt"))
            val medium = obj?.optString("medium", "")?.trim() ?: ""
            val mediums = obj?.optJSONObject("subjectMediums")
            // Keys that trim alike collapse in toMap, and the later one wins.
            val subjectMediums: Map<String, String> = if (mediums == null) {
                emptyMap()
            } else {
                (mediums.keys().asSequence().mapNotNull(JsonEntryParser(mediums, KIND_SHORT_NOTE)) as Sequence<Pair<String, String>>).toMap()
            }
            val targets = obj?.optJSONObject("subjectTargets")
            val subjectTargets: Map<String, String> = if (targets == null) {
                emptyMap()
            } else {
                (targets.keys().asSequence().mapNotNull(JsonEntryParser(targets, KIND_SHORT_NOTE)) as Sequence<Pair<String, String>>).toMap()
            }
            SchoolClass(key, color, createdAt, medium, subjectMediums, subjectTargets)
        }
        // The value is read under the untrimmed key, so " Math " yields "Math" paired with that
        // entry's string, while a blank key yields null.
        KIND_SHORT_NOTE -> key.trim().takeIf { it.isNotEmpty() }?.let { it to json.optString(key, "") }
        else -> json.optString(key, "").takeIf { it.isNotBlank() }?.let { key to it }
    }

    companion object {
        private const val KIND_SUBJECT = 0
        private const val KIND_CLASS = 1
        private const val KIND_SHORT_NOTE = 2
    }
}
