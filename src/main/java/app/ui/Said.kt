package app.ui

/** [Emitter] event carrying a piece of [text]. */
internal data class Said(val text: String) : Emitter
