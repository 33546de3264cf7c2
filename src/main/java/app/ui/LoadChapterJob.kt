/*
 * Loads a chapter and publishes the outcome to the view model. The fetch runs on the IO dispatcher
 * and returns Idle, Unavailable or Loaded: Idle clears the store and flags sign-out, Unavailable
 * sets an error, and Loaded is parsed on the Default dispatcher before being applied.
 */
package app.ui

import app.actions.Idle
import app.actions.Loaded
import app.actions.Unavailable
import app.quiz.parse.StudyState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadChapterJob(private val viewModel: StudyViewModel) {
    suspend fun run() {
        val fetched = withContext(Dispatchers.IO) { FetchChapterBlock(viewModel) }
        when (fetched) {
            is Idle -> {
                viewModel.container.store.clear()
                viewModel.signedOut.value = true
                // Only loading changes here; any earlier error stays in place.
                viewModel.uiState.value = viewModel.uiState.value.copy(loading = false)
            }
            is Unavailable -> viewModel.uiState.value = viewModel.uiState.value.copy(
                loading = false,
                error = viewModel.errorMessageFor(fetched.reason)
            )
            is Loaded -> {
                // Only the parsing step falls back to the "bad_state" error
                val state = try {
                    withContext(Dispatchers.Default) {
                        runJob<StudyState>(LoadUserStateJob(fetched, null))
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so it is not turned into a bad_state error.
                    throw e
                } catch (e: Throwable) {
                    viewModel.uiState.value = viewModel.uiState.value.copy(
                        loading = false,
                        error = viewModel.errorMessageFor("bad_state")
                    )
                    // Returning here leaves sessionState unchanged when parsing fails.
                    return
                }
                viewModel.sessionState = fetched.document
                viewModel.applySessionState(state)
            }
        }
    }
}
