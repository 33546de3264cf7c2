/*
 * Applies one edit to a JSON document's lectures array, creating the array when it is missing. A
 * save replaces the entry with the same id, or appends it, and clears that id's tombstone. A
 * delete removes the entry and records the id with the edit time, creating the tombstone object if
 * needed. A mark-used stamps usedAt and updatedAt with the edit time.
 */
package app.ui2

import app.actions.DeleteItem
import app.actions.MarkUsed
import app.actions.ReviewAction
import app.actions.SaveLecture
import org.json.JSONArray
import org.json.JSONObject

/** Writes the saved-lecture edits into the document's `lectures` and `lectureTombstones`. */
object LectureJsonStore {
    /** Applies one lecture edit to [root] in place. */
    fun applyReview(root: JSONObject, edit: ReviewAction) {
        val lectures = root.optJSONArray("lectures") ?: JSONArray().also { root.put("lectures", it) }
        when (edit) {
            is SaveLecture -> {
                val l = edit.lecture
                val i = JsonFilters.indexOfId(lectures, l.id)
                // The object is built whole from the lecture, so a replace drops any field not
                // written here. updatedAt comes from the edit, not the lecture.
                val obj = JSONObject()
                    .put("id", l.id).put("title", l.title).put("text", l.text)
                    .put("className", l.className).put("subject", l.subject)
                    .put("lang", l.lang).put("langs", JSONArray(l.langs))
                    .put("durationMs", l.durationMs).put("createdAt", l.createdAt)
                    .put("updatedAt", edit.timestamp).put("usedAt", l.usedAt)
                if (i >= 0) lectures.put(i, obj) else lectures.put(obj)
                // Saving a lecture again brings it back after a delete.
                root.optJSONObject("lectureTombstones")?.remove(l.id)
            }
            is DeleteItem -> {
                val i = JsonFilters.indexOfId(lectures, edit.id)
                if (i >= 0) lectures.remove(i)
                val tombs = root.optJSONObject("lectureTombstones") ?: JSONObject().also { root.put("lectureTombstones", it) }
                tombs.put(edit.id, edit.timestamp)
            }
            is MarkUsed -> {
                val i = JsonFilters.indexOfId(lectures, edit.id)
                // An id not in the array changes nothing and leaves no tombstone.
                if (i >= 0) lectures.optJSONObject(i)?.put("usedAt", edit.timestamp)?.put("updatedAt", edit.timestamp)
            }
        }
    }
}
