package app.ui2

import app.exam.ExamPaperParser
import app.study.quiz.Question
import org.json.JSONObject

/** Reads one saved multiple-choice question. */
object QuestionJsonParser {
    /**
     * The question text, its non-blank options and the right option's index. Null without text,
     * with fewer than two options, or when the index points at no option.
     */
    fun parse(obj: JSONObject?): Question? {
        if (obj == null) return null
        val text = obj.optString("question", "").trim().ifEmpty { obj.optString("q", "").trim() }
        val arr = obj.optJSONArray("options")
        val raw = (0 until (arr?.length() ?: 0)).map { arr!!.optString(it, "").trim() }
        val options = raw.filter { it.isNotEmpty() }
        val answer = ExamPaperParser.indexAmongNonBlank(raw, obj.optInt("correctIndex", obj.optInt("answer", -1)))
        if (text.isEmpty() || options.size < 2 || answer !in options.indices) return null
        val explanation = obj.optString("explanation", "").trim().ifEmpty { null }
        return Question(text, options, answer, explanation)
    }
}
