package app.speech.state

import app.ui.StudyViewModel
import app.voice.SpeechMode
import online.syvivik.ui.ActionDispatcher

/** Where the recognition listener reports to: the live lecture of [viewModel]. */
class SpeechStateSink(val viewModel: StudyViewModel) {
    /** Counts what the engine reported in the lecture's stats. */
    fun emit(state: SpeechMode) = viewModel.dispatch(ActionDispatcher(14, state))

    /** The engine stopped and listening starts again. */
    fun finish() = viewModel.dispatch(ActionDispatcher(14, SpeechMode.RESTARTED))
}
