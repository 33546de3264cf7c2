/*
 * Builds a state reducer from one assistant action: applied to an AssistantUi, it clears thinking
 * in every branch and, by the action's kind, stores a confirmation as the proposal, logs a
 * question or message, or records what a question still needs.
 */
package app.ui

import app.action.Ask as AskClarification
import app.action.FirstEntry as AssistantAction
import app.action.Confirm as ConfirmAction
import app.action.Say as SayMessage
import app.action.Run

internal class EditReducer(private val source: AssistantAction) : (AssistantUi) -> AssistantUi {
    override fun invoke(it: AssistantUi): AssistantUi = when (source) {
        is ConfirmAction -> it.copy(thinking = false, proposal = source, pending = null)
        is AskClarification -> it.copy(
            thinking = false,
            log = it.log + SaidText(source.question),
            pending = PendingAsk(source.action, source.args, source.missing),
        )

        is SayMessage -> it.copy(thinking = false, log = it.log + SaidText(source.message), pending = null)
        // A command run at once leaves no proposal or question behind.
        is Run -> it.copy(thinking = false, proposal = null, pending = null)
    }
}
