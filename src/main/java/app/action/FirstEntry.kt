package app.action

/** What the assistant does with a chat turn: ask, confirm, run, or just say something. */
sealed interface FirstEntry
