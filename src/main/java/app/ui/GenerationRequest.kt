package app.ui

import app.importer.AlreadyRunningResult
import app.importer.ImportRequest
import app.importer.ImportResult
import app.importer.RefusedResult
import app.importer.StartedResult
import app.importer.UnavailableResult
import kotlinx.coroutines.flow.update

/**
 * Add Content's request for generation (UploadJob: POST /api/pdf-jobs). The sheet closes once a job is
 * under way; otherwise it stays, ready to send again, saying why.
 */
class GenerationRequest(private val viewModel: StudyViewModel, private val request: ImportRequest) {
    suspend fun run(): ImportResult {
        val result = runJob<ImportResult>(UploadJob(viewModel, request, null))
        viewModel.uiState.update { ui ->
            ui.copy(
                importSheet = when (result) {
                    is StartedResult, is AlreadyRunningResult -> null
                    is RefusedResult -> ui.importSheet?.copy(sending = false, notice = result.message)
                    is UnavailableResult -> ui.importSheet?.copy(
                        sending = false,
                        notice = "Couldn't reach the server. Everything you added is still here — try again.",
                    )
                },
            )
        }
        return result
    }
}
