/*
 * Builds the JSON body of a feedback report from a draft, a reason and an optional note, trimming
 * and length-capping each text field.
 */
package app.ui2

import app.feedback.FeedbackDraft
import app.feedback.FeedbackReason
import org.json.JSONException
import org.json.JSONObject

fun truncate(max: Int, s: String?): String? {
    val t = s?.trim().orEmpty()
    if (t.isEmpty()) return null
    // A capped result is exactly max characters, max-1 kept plus an ellipsis: max 5 on "abcdefg"
    // gives "abcd…".
    return if (t.length > max) t.take(max - 1) + "\u2026" else t
}

@Throws(JSONException::class)
fun buildFeedbackJson(draft: FeedbackDraft, reason: FeedbackReason, note: String?): JSONObject {
    val obj = JSONObject()
        .put("reason", reason.code)
        .put("kind", draft.kind.code)
        .put("surface", "android")
    // Null or blank text adds no key at all, rather than an empty value.
    truncate(2000, draft.excerpt)?.let { obj.put("excerpt", it) }
    truncate(1000, note)?.let { obj.put("note", it) }
    truncate(300, draft.chapterPath)?.let { obj.put("chapter_path", it) }
    truncate(200, draft.itemRef)?.let { obj.put("item_ref", it) }
    return obj
}
