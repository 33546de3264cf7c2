package app.action

/** A chat reply that was understood. */
data class Understood(val reply: ChatReply) : ChatOutcome
