package app.actions

import app.quiz.parse.ChapterRef
import app.sheet.Sheet
import org.json.JSONObject

/**
 * Edit saving a sheet and its JSON form for a chapter; the data class generates equals over all
 * four fields.
 */
data class SaveSheet(
    val ref: ChapterRef,
    val sheet: Sheet,
    val json: JSONObject,
    val timestamp: Long,
) : Edit {
    override fun toString() = "Save(ref=$ref, sheet=$sheet, json=$json, at=$timestamp)"
}
