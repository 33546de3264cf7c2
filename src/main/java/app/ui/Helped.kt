package app.ui

import app.action.HelpTopic

/** [Emitter] event carrying the help [topic]. */
internal data class Helped(val topic: HelpTopic) : Emitter
