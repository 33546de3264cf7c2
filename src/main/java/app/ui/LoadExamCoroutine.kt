package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads on the IO dispatcher, then applies the result to the session state.
internal suspend fun StudyViewModel.loadExamCoroutine() {
    val result = withContext(Dispatchers.IO) { loadExam() }

    // Runs after withContext returns, back on the caller's dispatcher, not IO.
    updateStudySession { ResetActionDispatch(result) }
}
