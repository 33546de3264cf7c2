package app.speech.state

import app.ui.StudyViewModel
import app.voice.SpeechMode
import online.syvivik.ui.ActionDispatcher

/** Where the recognition listener reports to: the live lecture of [viewModel]. */
class SpeechStateSink(val viewModel: StudyViewModel) {
    /** Counts what the engine reported in the lecture's stats. */
    fun emit(state: SpeechMode) {
        viewModel.dispatch(ActionDispatcher(14, state))
        // The same report in the signals the dictation watchdog diagnoses from.
        viewModel.update {
            it.copy(
                signals = when (state) {
                    SpeechMode.STARTED -> it.signals.copy(started = true)
                    SpeechMode.HEARD_AUDIO -> it.signals.copy(heardAudio = true)
                    SpeechMode.HEARD_SPEECH -> it.signals.copy(heardSpeech = true)
                    SpeechMode.RESTARTED -> it.signals.copy(restarts = it.signals.restarts + 1)
                },
            )
        }
    }

    /** The engine stopped and listening starts again. */
    fun finish() = emit(SpeechMode.RESTARTED)
}
