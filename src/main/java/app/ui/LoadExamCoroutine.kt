package app.ui

import domain.pair.PairOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import online.syvivik.ui.ActionDispatcher

// Loads on the IO dispatcher, then applies the result to the session state.
internal suspend fun StudyViewModel.loadExamCoroutine() {
    val result = withContext(Dispatchers.IO) { runJob<PairOptions?>(FetchPairOptionsCoroutine(this@loadExamCoroutine, null)) }

    // Runs after withContext returns, back on the caller's dispatcher, not IO.
    updateStudySession(ActionDispatcher(11, result))
}
