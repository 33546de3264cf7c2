package app.ui

import app.action.Confirm

/**
 * The assistant chat: the log of what was said, the text being typed, whether the assistant is
 * working out a reply, the command it proposes and waits to have confirmed, the question it asked
 * (its missing arguments), and the last error.
 */
data class AssistantUi(
    val log: List<Emitter>,
    val input: String,
    val thinking: Boolean,
    val proposal: Confirm?,
    val pending: PendingAsk?,
    val error: String? = null,
) {
    // The confirm button runs the proposal under this name.
    val pendingAction: Confirm? get() = proposal

    // The chat's confirm card reads it under this name.
    val confirmation: Confirm? get() = proposal
}

/** One entry of the assistant's log: something said, asked, done or taught. */
sealed interface Emitter

// The log entries under the names the assistant's reducers give them.
internal typealias SaidText = Said
internal typealias HelpedTopic = Helped
typealias PlainText = Did
