/*
 * Builds a PairStudent from a JSON object, returning null when the id is blank so
 * PairParsing.parseList skips the entry.
 */
package domain.pair

import org.json.JSONObject

class PairStudentParser : (JSONObject) -> PairStudent? {
    override fun invoke(obj: JSONObject): PairStudent? {
        val id = obj.optString("id").orEmpty().trim()
        if (id.isEmpty()) return null

        // A missing or blank name falls back to "Learner"; grade may stay empty.
        val name = obj.optString("name").orEmpty().trim().ifEmpty { "Learner" }
        val grade = obj.optString("grade").orEmpty().trim()
        val classNames = PairParsing.stringList(obj.optJSONArray("classNames"))

        return PairStudent(id, name, grade, classNames)
    }

    companion object {
        val parser = PairStudentParser()

        // Java callers reach the shared parser as INSTANCE.
        @JvmField val INSTANCE = parser
    }
}
