package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The timed round's countdown, as a coroutine body: [DecayLoop] over the view model's round. */
internal class RoundTimerLoop(
    private val viewModel: StudyViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DecayLoop(viewModel).run()
    }
}
