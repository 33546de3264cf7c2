package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads on the IO dispatcher and applies the result, if there is one.
suspend fun loadAndShow(viewModel: StudyViewModel) {
    // The refresh runs on the IO dispatcher. A null result leaves state unchanged.
    val draft = withContext(Dispatchers.IO) {
        SuspendRefresh(viewModel)()
    }
    if (draft == null) return
    viewModel.updateAccessState(DraftUpdateLambda(draft, isStudyDataRefresh = true))
}
