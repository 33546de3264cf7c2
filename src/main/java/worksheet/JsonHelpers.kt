package worksheet

import app.study.model.Subject
import app.study.model.WorksheetItem
import app.ui2.PassageRow

import org.json.JSONArray

/** Small lenient JSON-read helpers for worksheets. */
object JsonHelpers {

    /** read at most six strings from a JSON array, each through [truncate]; a missing array reads empty. */
    fun readStringList(arr: JSONArray?): List<String> {
        if (arr == null) return emptyList()
        // take(6) bounds the indexes, so entries past the sixth are never read.
        return (0 until arr.length()).take(6).map { truncate(WORKSHEET_FIELD_MAX, arr.optString(it, "")) }
    }

    /** the most code points kept in a single string read by [readStringList]. */
    private const val WORKSHEET_FIELD_MAX = 60

    /**
     * Only space, tab, CR and LF collapse; other Unicode spaces stay.
     */
    private val WHITESPACE = "[ \\t\\r\\n]+".toRegex()

    /** trims the text, collapses whitespace runs to single spaces, and keeps at most [max] code points. */
    fun truncate(max: Int, raw: String?): String {
        val collapsed = WHITESPACE.replace(raw.orEmpty().trim(), " ")
        if (collapsed.codePointCount(0, collapsed.length) <= max) return collapsed
        // offsetByCodePoints keeps surrogate pairs whole: max 60 keeps 60 code points, possibly
        // more chars.
        return collapsed.substring(0, collapsed.offsetByCodePoints(0, max))
    }

    /** read a JSON array of objects into items; rows that don't parse are skipped. */
    fun readObjects(arr: JSONArray?, subject: Subject): List<WorksheetItem> {
        if (arr == null) return emptyList()
        val out = ArrayList<WorksheetItem>()
        for (i in 0 until arr.length()) PassageRow.parse(subject, arr.optJSONObject(i))?.let(out::add)
        return out
    }

    /** read a JSON array as trimmed strings, dropping the empty ones. */
    fun readNonEmptyStrings(arr: JSONArray?): List<String> {
        if (arr == null) return emptyList()
        // Whitespace-only entries trim to empty and are dropped.
        return (0 until arr.length())
            .map { arr.optString(it, "").trim() }
            .filter { it.isNotEmpty() }
    }
}
