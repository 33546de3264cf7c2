package app.ui

import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyLookups
import app.quiz.parse.StudyState
import app.sync.SyncPreview

/** What renaming a chapter does, worked out while its new name is typed. */
internal object SyncPreviews {
    /** The preview of renaming the chapter [key] to [name]: a merge when that chapter exists, and the cards each holds. */
    fun of(key: ChapterRef, state: StudyState, name: String): SyncPreview =
        of(key, state, ChapterRef(key.className, key.subject, name.trim()))

    /** The preview of moving the chapter [key] to [target]. */
    fun of(key: ChapterRef, state: StudyState, target: ChapterRef): SyncPreview {
        val moving = state.cards.count { StudyLookups.matchesChapter(it, key) }
        val existing = state.cards.count { StudyLookups.matchesChapter(it, target) }
        val merges = !StudyLookups.refsMatch(key, target) && online.syvivik.ui.DeckNameValidator.subjectNames(state).any { StudyLookups.refsMatch(it, target) }
        return SyncPreview(merges, moving, existing)
    }
}
