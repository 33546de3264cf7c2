/*
 * Shared helpers that turn nullable JSON arrays into Kotlin lists for the parser classes; a null
 * array always yields an empty list.
 */
package domain.pair

import org.json.JSONArray
import org.json.JSONObject

object PairParsing {
    // Parse each object in `array`; entries that aren't objects, throw while parsing or parse
    // to null are skipped.
    fun <T> parseList(array: JSONArray?, parser: (JSONObject) -> T?): List<T> {
        if (array == null) return emptyList()
        val out = ArrayList<T>(array.length())
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            val value = try {
                parser(obj)
            } catch (e: Exception) {
                null
            }
            if (value != null) out.add(value)
        }
        return out
    }

    /** [parseList] for Java callers. */
    @JvmStatic
    fun <T> parseArray(array: JSONArray?, parser: (JSONObject) -> T?): List<T> = parseList(array, parser)

    fun stringList(array: JSONArray?): List<String> {
        if (array == null) return emptyList()
        // Each element is read as a string and trimmed, and blank ones are removed, so ["a", " ",
        // "b "] gives ["a", "b"].
        return MutableList(array.length()) { i ->
            array.optString(i).orEmpty().trim()
        }.filter { it.isNotEmpty() }
    }
}
