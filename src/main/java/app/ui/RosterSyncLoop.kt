/*
 * While any import is active, fetches sync state on the IO dispatcher, stores its imports, and
 * reloads when hasChangedCards reports a change; refreshJob is cleared when the loop ends.
 */
package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Polls every 10 seconds while any import is still active.
suspend fun rosterSyncLoop(viewModel: StudyViewModel) {
    while (viewModel.uiState.value.imports?.any { it.isActive } == true) {
        delay(10_000)
        // A failed or null sync keeps the old imports and waits again.
        val jobs = withContext(Dispatchers.IO) { runCatching { viewModel.repository.syncState()?.imports }.getOrNull() } ?: continue
        val before = viewModel.uiState.value.imports
        viewModel.uiState.value = viewModel.uiState.value.copy(imports = jobs)
        if (viewModel.hasChangedCards(before, jobs)) {
            viewModel.startLoading(); viewModel.observeAccount()
        }
    }
    viewModel.refreshJob = null
}
