package app.ui2

import app.study.model.Subject
import app.study.model.WorksheetItem
import app.tools.FillBlankItem
import app.tools.MatchPair
import app.tools.OpenItem
import app.tools.TrueFalseItem
import org.json.JSONObject

/** Reads one row of a saved practice deck (or of a worksheet's practice part) into its item. */
object PassageRow {

    private val BLANK = Regex("_{2,}")

    /** Trims the text and writes every blank (a run of two or more underscores) as four. */
    @JvmStatic
    fun clean(text: String): String = BLANK.replace(text.trim(), "____")

    /** The item [row] holds for a deck of [subject], or null when a field it needs is blank. */
    @JvmStatic
    fun worksheetItem(subject: Subject, row: JSONObject?): WorksheetItem? {
        if (row == null) return null
        return when (subject) {
            Subject.FILL_BLANKS -> {
                val text = clean(text(row, "sentence", "text", "prompt", "q"))
                val answer = text(row, "answer", "a")
                val options = row.optJSONArray("options")
                    ?.let { a -> (0 until a.length()).map { a.optString(it, "").trim() }.filter { it.isNotEmpty() } }
                    .orEmpty()
                if (text.isEmpty() || answer.isEmpty()) null else FillBlankItem(text, answer, options)
            }
            Subject.TRUE_FALSE -> {
                val statement = text(row, "statement", "text", "prompt", "q")
                val verdict = verdict(row)
                if (statement.isEmpty() || verdict == null) null
                else TrueFalseItem(statement, verdict, text(row, "correction", "explanation", "explain"))
            }
            Subject.MATCH_PAIRS -> {
                val term = text(row, "term", "prompt", "left", "l")
                val meaning = text(row, "definition", "meaning", "answer", "right", "r")
                if (term.isEmpty() || meaning.isEmpty()) null else MatchPair(term, meaning)
            }
            Subject.SHORT_ANSWERS -> {
                val prompt = text(row, "q", "question", "prompt")
                if (prompt.isEmpty()) null else OpenItem(prompt, text(row, "a", "answer"))
            }
        }
    }

    /** The worksheet readers' name for [worksheetItem]. */
    @JvmStatic
    fun parse(subject: Subject, row: JSONObject?): WorksheetItem? = worksheetItem(subject, row)

    /** The first non-blank of [keys], trimmed, or "". */
    private fun text(row: JSONObject, vararg keys: String): String =
        keys.firstNotNullOfOrNull { k -> row.optString(k, "").trim().takeIf { it.isNotEmpty() } } ?: ""

    /** A true/false verdict given as a boolean or as true/false/yes/no/t/f text, from answer, isTrue or correct. */
    private fun verdict(row: JSONObject): Boolean? {
        for (key in listOf("answer", "isTrue", "correct")) {
            when (val v = row.opt(key)) {
                is Boolean -> return v
                is String -> when (v.trim().lowercase()) {
                    "true", "t", "yes" -> return true
                    "false", "f", "no" -> return false
                }
            }
        }
        return null
    }
}
