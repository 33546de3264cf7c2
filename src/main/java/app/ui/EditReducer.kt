package app.ui

import app.action.AskClarification
import app.action.AssistantAction
import app.action.ConfirmAction
import app.action.SayMessage

/**
 * Every action clears thinking; only AskClarification leaves a pending ask, while the other two
 * set pending to null.
 */
private class EditReducer(private val source: AssistantAction) : (AssistantUi) -> AssistantUi {
    override fun invoke(it: AssistantUi): AssistantUi = when (source) {
        is ConfirmAction -> it.copy(thinking = false, proposal = source, pending = null)
        is AskClarification -> it.copy(
            thinking = false,
            log = it.log + SaidText(source.question),
            pending = PendingAsk(source.action, source.args, source.missing),
        )

        is SayMessage -> it.copy(thinking = false, log = it.log + SaidText(source.message), pending = null)
    }
}
