/*
 * Builds a PairVocabSet from a JSON object; only a blank id rejects the entry, and the other
 * fields fall back to defaults.
 */
package domain.pair

import org.json.JSONObject

class PairVocabParser : (JSONObject) -> PairVocabSet? {
    override fun invoke(obj: JSONObject): PairVocabSet? {
        val id = obj.optString("id").orEmpty().trim()
        if (id.isEmpty()) return null

        // A blank name becomes "Words"; class, subject and chapter may stay empty.
        val name = obj.optString("name").orEmpty().trim().ifEmpty { "Words" }
        val className = obj.optString("className").orEmpty().trim()
        val subject = obj.optString("subject").orEmpty().trim()
        val chapter = obj.optString("chapter").orEmpty().trim()
        // A missing or negative word count becomes zero.
        val wordCount = obj.optInt("wordCount", 0).coerceAtLeast(0)

        return PairVocabSet(id, name, className, subject, chapter, wordCount)
    }

    companion object {
        val parser = PairVocabParser()

        // Java callers reach the shared parser as INSTANCE.
        @JvmField val INSTANCE = parser
    }
}
