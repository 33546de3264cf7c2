package app.ui

import app.feedback.FeedbackState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Načte data na pozadí ([Dispatchers.IO]) a výsledek předá view modelu jako jednu změnu stavu.
 */
internal class LoadCardsAction(private val viewModel: StudyViewModel) {
    suspend operator fun invoke() {
        val feedback = withContext(Dispatchers.IO) {
            runJob<FeedbackState?>(LoadSessionCoroutine(viewModel, null))
        }
        // Runs after withContext returns, so the state update happens on the caller's dispatcher,
        // not IO.
        viewModel.updateAccessState(DraftUpdateLambda(feedback, 0))
    }
}
