/*
 * Runs a chapter fill request off the UI thread and then writes its outcome into the view model's
 * UI state. A Queued or Enqueued result closes the fill sheet and shows the result's message; any
 * other result keeps the sheet open with sending cleared and the message on it. Settings are
 * observed again only after a success.
 */
package app.ui

import app.importer.BackfillRequest
import app.importer.Enqueued
import app.importer.Queued
import app.importer.RequestIssue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResultCollectorJob(val viewModel: StudyViewModel, val source: BackfillRequest) {

    /** Suspend entry: run the fill off the UI thread, then land the outcome. */
    suspend fun run() {
        val result = withContext(Dispatchers.IO) {
            runJob<RequestIssue>(FillChaptersCall(viewModel, source, null))
        }
        // The state is read after the background work finishes, so changes made to it meanwhile
        // are kept in the copy.
        val state = viewModel.uiState.value
        viewModel.uiState.value =
            when (result) {
                is Queued -> state.copy(
                    notice = result.message,
                    fillSheet = null,
                )
                is Enqueued -> state.copy(notice = result.message, fillSheet = null)
                else -> state.copy(
                    fillSheet = state.fillSheet?.copy(
                        // A refusal leaves the sheet open to try again.
                        sending = false,
                        notice = result.message,
                    ),
                )
            }
        // This runs after uiState is written, so observeSettings starts from the closed-sheet
        // state.
        if (result is Queued || result is Enqueued) viewModel.observeSettings()
    }
}
