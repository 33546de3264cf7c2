package app.ui

import app.importer.AlreadyRunningResult
import app.importer.RefusedResult as FailedResult
import app.importer.ImportRequest
import app.importer.StartedResult
import app.importer.UnavailableResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Submits the lecture for generation. Once generation is under way the lecture workspace is
 * cleared and a notice takes its place; a failure stays on the lecture as its error.
 */
suspend fun generateLecture(viewModel: StudyViewModel, request: ImportRequest) {
    // run() blocks, so it is kept off the main thread.
    val result = withContext(Dispatchers.IO) {
        GenerationRequest(viewModel, request).run()
    }
    // State is read after the request returns, so changes made meanwhile survive the copy.
    val before = viewModel.uiState.value
    when (result) {
        is StartedResult, is AlreadyRunningResult -> {
            // Already running is handled like started, except its own message replaces the default
            // notice.
            viewModel.uiState.value = before.copy(
                notice = if (result is AlreadyRunningResult) result.message else "Generating — it'll appear here as it's written.",
                lecture = null,
            )
            viewModel.updateCompletion()
        }
        is FailedResult -> {
            // With no lecture open, the safe call yields null and the message is not kept.
            viewModel.uiState.value = before.copy(
                lecture = before.lecture?.copy(error = result.message),
            )
        }
        is UnavailableResult -> {
            viewModel.uiState.value = before.copy(
                lecture = before.lecture?.copy(
                    error = "Couldn't reach CardNook. Everything you added is still here — try again.",
                ),
            )
        }
    }
}
