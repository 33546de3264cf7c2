package app.action

/** A change or a move the assistant can make in the app once the teacher's words are resolved. */
sealed interface Command
