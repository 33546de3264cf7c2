/*
 * Builds a PairChapter from a JSON object, returning null unless the class name, subject and
 * chapter are all non-blank.
 */
package domain.pair

import org.json.JSONObject

class PairChapterParser : (JSONObject) -> PairChapter? {
    override fun invoke(obj: JSONObject): PairChapter? {
        val className = obj.optString("className").orEmpty().trim()
        val subject = obj.optString("subject").orEmpty().trim()
        val chapter = obj.optString("chapter").orEmpty().trim()
        if (className.isEmpty() || subject.isEmpty() || chapter.isEmpty()) return null

        // Negative counts clamp to zero, so cardCount > 0 in filterSelected means the chapter
        // really has cards.
        val cardCount = obj.optInt("cardCount", 0).coerceAtLeast(0)
        val rawKinds = PairParsing.stringList(obj.optJSONArray("kinds"))
        // Unknown kind ids are dropped and duplicates merge.
        val kinds = rawKinds.filter { it in PairFilters.kindIds }.toSet()
        return PairChapter(className, subject, chapter, cardCount, kinds)
    }

    companion object {
        val parser = PairChapterParser()

        // Java callers reach the shared parser as INSTANCE.
        @JvmField val INSTANCE = parser
    }
}
