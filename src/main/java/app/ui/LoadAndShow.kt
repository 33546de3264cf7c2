package app.ui

import app.feedback.FeedbackState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads on the IO dispatcher and applies the result, if there is one.
suspend fun loadAndShow(viewModel: StudyViewModel) {
    // The refresh runs on the IO dispatcher. A null result leaves state unchanged.
    val draft = withContext(Dispatchers.IO) {
        runJob<FeedbackState?>(LoadSessionCoroutine(viewModel, null))
    }
    if (draft == null) return
    viewModel.updateAccessState(DraftUpdateLambda(draft, 1))
}
