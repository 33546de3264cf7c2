/*
 * Sends feedback on the IO dispatcher, passes the result to the view model, and then triggers a
 * reload only after a successful save.
 */
package app.ui

import online.syvivik.ui.ActionDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope

class ChapterSyncJob(private val request: FeedbackUi, private val host: StudyViewModel) {

    suspend fun run() {
        // A finished request sends no rating.
        val ratingOut = if (request.isFinished) null else request.rating
        val result = withContext(Dispatchers.IO) {
            FeedbackSubmitter(host, ratingOut, request).submit()
        }
        host.updateAccessState(ActionDispatcher(13, result))
        // Reload only when nothing failed and the rating or the idea was stored.
        if (result.sendFailure == null && (result.ratingSaved || result.ideaSaved))
            host.viewModelScope.launch { loadAndShow(host) }
    }
}
