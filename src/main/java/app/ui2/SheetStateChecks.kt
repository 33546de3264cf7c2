package app.ui2

import app.quiz.parse.ChapterRef
import app.quiz.parse.ExamType
import app.quiz.parse.SavedRegistry
import app.quiz.parse.StudyLookups
import app.quiz.parse.StudyState
import app.study.model.Sheet

/** What a chapter already holds, per sheet. */
object SheetStateChecks {
/**
 * Each sheet calls summarize anew with -1 and reads one field. STUDY needs at least one study
 * item.
 */
fun hasSheetContent(state: StudyState, chapter: ChapterRef, sheet: Sheet): Boolean = when (sheet) {
    Sheet.QUIZ -> StudyLookups.summarize(state, chapter, -1).hasQuiz
    Sheet.COMPLETE -> StudyLookups.summarize(state, chapter, -1).hasComplete
    Sheet.STUDY -> StudyLookups.summarize(state, chapter, -1).studyCount > 0
}

/** Whether the chapter already has a saved [sheet] (written sheets are filed under the single key). */
fun hasSaved(state: StudyState, chapter: ChapterRef, sheet: app.sheet.Sheet): Boolean =
    state.artifacts[sheet.storeKey]?.get(SavedRegistry.buildKey(ExamType.SINGLE, chapter.className, chapter.subject, chapter.chapter))?.found == true
}
