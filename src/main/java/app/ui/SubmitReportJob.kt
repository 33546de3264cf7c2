/*
 * Runs as a suspend block on a `CoroutineScope` and fetches from `viewModel.repository` on the IO
 * dispatcher. The outcome is saved to or cleared from the store and then published to
 * `viewModel.state`. `Fetched` and `Restored` are handled the same way, and `Unchanged` leaves
 * both the store and the state as they are.
 */
package app.ui

import app.data.Cleared
import app.data.Empty
import app.data.Fetched
import app.data.Loaded
import app.data.Restored
import app.data.Unchanged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubmitReportJob(
    val viewModel: ReportViewModel,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            viewModel.repository.fetch()
        }

        when (result) {
            is Fetched -> {
                // The value is saved before `state` is updated, so observers see `Loaded` only
                // after the store holds that value.
                viewModel.repository.store.save(result.value)
                viewModel.state.value = Loaded(result.value)
            }

            is Restored -> {
                viewModel.repository.store.save(result.value)
                viewModel.state.value = Loaded(result.value)
            }

            Cleared -> {
                // The store is cleared before the state becomes `Empty`, matching the
                // save-then-publish order used above.
                viewModel.repository.store.clear()
                viewModel.state.value = Empty
            }

            Unchanged -> Unit
        }
    }
}
