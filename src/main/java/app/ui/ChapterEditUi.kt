/*
 * Holds one chapter's edit form. It says the form has changes when the trimmed class, subject or
 * name differs from the chapter's current link.
 */
package app.ui

import app.quiz.parse.ChapterRef
import app.quiz.parse.TreeChapter
import app.sync.SyncPreview

data class ChapterEditUi(
    val chapter: TreeChapter,
    val name: String,
    val className: String,
    val subject: String,
    val classes: List<String>,
    val targets: List<MergeTarget>,
    val preview: SyncPreview?,
    val confirmDelete: Boolean,
    val error: String?,
) {
    fun toKey(): ChapterRef = ChapterRef(
        className = className.trim(),
        subject = subject.trim(),
        chapter = name.trim(),
    )

    fun hasChanges(): Boolean {
        val key = toKey()
        val link = chapter.toLink()
        // toKey already trims the key side, so edits that only add surrounding spaces count as no
        // change. Link values are compared as stored.
        return !(link.className == key.className.trim() &&
            link.subject == key.subject.trim() &&
            link.chapter == key.chapter.trim())
    }
}
