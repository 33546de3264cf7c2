/*
 * Loads the session's state on the IO dispatcher and merges it into the UI state, keeping the
 * chosen chapter and exam where they still exist in the new data. A failure other than
 * cancellation only sets an error. A result for a session that has been replaced is dropped.
 */
package app.ui

import app.actions.StudyJsonEditor
import app.ui2.TreePathUtils
import app.quiz.parse.StudyLookups
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StudyViewModel.loadState(session: StudyJsonEditor) {
    val state = try {
        withContext(Dispatchers.IO) {
            loadSessionState(session)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
        _uiState.value = _uiState.value.copy(
            error = errorMessageFor("bad_state"),
        )
        return
    }
    // This is an identity check. If sessionState was switched during the load, this result is
    // stale and must not overwrite the newer one.
    if (sessionState !== session) return
    val tree = TreePathUtils.flattenState(state)
    val current = _uiState.value
    // The chapter is found again in the new flattened tree by matching links, so it becomes null
    // if it no longer exists.
    val selectedChapter = _uiState.value.chapter?.let { selected ->
        TreePathUtils.flattenTree(tree).firstOrNull { StudyLookups.refsMatch(it.toLink(), selected.toLink()) }
    }
    // With a chapter selected, the exam is refreshed from the new state. If no exam is found, the
    // old exam state is kept.
    val selectedExam = _uiState.value.exam?.let { examState ->
        val chapter = _uiState.value.chapter
        if (chapter == null) {
            examState
        } else {
            StudyLookups.findExam(state, chapter.toLink())?.let { exam -> examState.copy(exam = exam) } ?: examState
        }
    }
    _uiState.value = finalizeState(
        withDashboardStats(
            current.copy(
                loading = false,
                state = state,
                tree = tree,
                chapter = selectedChapter,
                exam = selectedExam,
            ),
        ),
    )
    refreshWeekPlanner()
}
