package app.quiz.parse

import app.study.model.ExerciseQuestion
import app.study.model.ExerciseSection
import app.study.model.NoteSection
import app.ui2.JsonSectionParser
import org.json.JSONObject

/** Reads the sections of saved exercises and short notes. */
object ContentJsonParser {
    /**
     * An exercise section: its kind, heading and q/a questions. A question already in [seen] (from an
     * earlier section) is left out, and a section left with none is null.
     */
    fun jsonObjectToQuestion(obj: JSONObject, seen: MutableSet<String>): ExerciseSection? {
        val questions = JsonSectionParser.parseObjectList(obj.optJSONArray("questions")) { ComposeLambda(-1)(it) as ExerciseQuestion? }
            .filter { seen.add(it.question.lowercase()) }
        if (questions.isEmpty()) return null
        return ExerciseSection(obj.optString("kind", "").trim(), obj.optString("heading", "").trim(), questions)
    }

    /** A short-notes section: heading, emoji and bullets (ComposeLambda kind 26). */
    fun jsonObjectToKeywordPractice(obj: JSONObject): NoteSection? = ComposeLambda(26)(obj) as NoteSection?
}
