package app.ui

import androidx.compose.foundation.lazy.LazyListState

/** Scrolls the list to the last entry of the log, if there is one. */
internal class CacheLoadJob(private val assistant: AssistantUi, private val store: LazyListState) {

    suspend fun run() {
        val current = assistant.log.lastIndex
        // An empty log has lastIndex -1, so there is nothing to scroll to.
        if (current < 0) return
        store.scrollToItem(current)
    }
}
