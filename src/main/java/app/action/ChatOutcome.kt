package app.action

/** The result of asking the chat model: its reply understood, or the model unavailable. */
sealed interface ChatOutcome
