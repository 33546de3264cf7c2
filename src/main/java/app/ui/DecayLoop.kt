package app.ui

import kotlinx.coroutines.delay

/**
 * Counts the remaining seconds down by 0.1 every 100 ms. Once they run out, the query is stepped
 * past its current entry (if that entry exists) and the countdown is set to zero.
 */
internal class DecayLoop(
    private val store: StatusInteractor,
) {

    suspend fun run() {
        while (true) {
            delay(100)
            val state = store.uiState.value
            // The loop stops when there is no query or it is completed, and only a new run resumes
            // it.
            val q = state.round ?: return
            if (q.done || q.hasPicked) return
            // Each 100 ms tick removes 0.1 s, so 0.3 left becomes 0.2 after one tick; once the
            // result is 0.0 or below, the countdown ends.
            val newLeft = state.secondsLeft - 0.1
            if (newLeft > 0.0) {
                store.uiState.value = state.copy(secondsLeft = newLeft)
                continue
            }
            val exhausted = if (q.done || q.hasPicked) {
                q
            } else {
                val last = q.questions.getOrNull(q.index)
                // With no entry at the pointer, the query is kept unchanged.
                if (last == null) q else q.answer(0.0, -1)
            }
            store.uiState.value = state.copy(round = exhausted, secondsLeft = 0.0)
            return
        }
    }
}
