/*
 * Bridges an Android SpeechRecognizer to the app. Each callback with a body first drops events
 * from a recognizer that is no longer the owner's current one. It then reports progress through
 * the owner's state sink and its view model. Partial results keep a pending transcript and
 * dispatch its diff. A final result clears that buffer, dispatches the text and schedules an
 * autosave. An error dispatches a mapped message and then either ends the session or restarts
 * recognition.
 */
package app.speech

import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import online.syvivik.ui.ActionDispatcher
import online.syvivik.ui.CollectionUtils
import app.controller.SpeechSessionController
import app.speech.model.RecognitionResult
import app.speech.state.SpeechStateSink
import app.ui.StudyViewModel as AppViewModel
import app.ui.RosterAction
import app.ui.TaggedTransform
import app.ui2.SpeechErrorMapper
import app.ui2.SentenceText as TranscriptFormatter

class SpeechListener(
    val owner: SpeechSessionController,
    val recognizer: SpeechRecognizer,
) : RecognitionListener {
    /**
     * Compares by identity, so once the owner switches to a new recognizer instance, every
     * callback arriving here from the old one becomes a no-op.
     */
    val isCurrentRecognizer: Boolean
        get() = (owner.currentRecognizer as SpeechRecognizer?) === recognizer

    override fun onReadyForSpeech(params: Bundle?) {
        if (!isCurrentRecognizer) return
        (owner.stateSink as SpeechStateSink?)?.emit(SpeechState.STARTED)
    }

    override fun onBeginningOfSpeech() {
        if (!isCurrentRecognizer) return
        (owner.stateSink as SpeechStateSink?)?.emit(SpeechState.HEARD_SPEECH)
    }

    override fun onRmsChanged(rmsdB: Float) {
        if (!isCurrentRecognizer) return
        // Levels at or below zero emit nothing; only a positive reading counts as heard audio.
        if (rmsdB > 0.0f) {
            (owner.stateSink as SpeechStateSink?)?.emit(SpeechState.HEARD_AUDIO)
        }
    }

    override fun onPartialResults(partialResults: Bundle?) {
        if (!isCurrentRecognizer) return
        // The key is the value of SpeechRecognizer.RESULTS_RECOGNITION, and only the first
        // candidate is used; a missing bundle, list or first element leaves the buffer untouched.
        val text = partialResults?.getStringArrayList("results_recognition")
            ?.let { CollectionUtils.firstOrNull(it) } ?: return
        val sink = owner.stateSink as SpeechStateSink? ?: return
        val viewModel = sink.viewModel as AppViewModel
        var pending = viewModel.speechBuffer
        val now = System.currentTimeMillis()
        val normalized = TranscriptFormatter.normalizeSpaces(text)
        // Only a non-empty, changed transcript replaces the pending one
        if (normalized.isNotEmpty() && normalized != pending.text) {
            // The timestamp moves only with the text: if pending holds "hello" and the partial
            // reads "hello there", both fields are replaced, while a repeat of "hello" keeps the
            // earlier time.
            pending = pending.copy(text = normalized, timestamp = now)
        }
        viewModel.speechBuffer = pending
        viewModel.dispatch(TaggedTransform(0, TranscriptFormatter.diffPendingSuffix(pending)))
    }

    override fun onResults(results: Bundle?) {
        if (!isCurrentRecognizer) return
        val text = results?.getStringArrayList("results_recognition")
            ?.let { CollectionUtils.firstOrNull(it) }
        // A blank or absent final text skips the dispatch and keeps the retry count, but the
        // session still finishes below.
        if (!text.isNullOrBlank()) {
            owner.retryCount = 0
            val sink = owner.stateSink as SpeechStateSink?
            if (sink != null) {
                val viewModel = sink.viewModel as AppViewModel
                // Resetting to an empty RecognitionResult drops the pending partial transcript
                // once the final text is dispatched.
                viewModel.speechBuffer = RecognitionResult()
                viewModel.dispatch(RosterAction(29, text))
                viewModel.scheduleAutoSave()
            }
        }
        SpeechSessionController.finishSession(owner)
    }

    override fun onError(error: Int) {
        if (!isCurrentRecognizer) return
        val message = SpeechErrorMapper.map(error)
        (owner.stateSink as SpeechStateSink?)?.let {
            (it.viewModel as AppViewModel).dispatch(ActionDispatcher(15, message))
        }
        // An unrecoverable error ends the session after its message is dispatched. A recoverable
        // one clears listening before restart and then finishes the sink.
        if (!message.recoverable) {
            SpeechSessionController.finishSession(owner)
            return
        }
        owner.listening = false
        owner.restart()
        (owner.stateSink as SpeechStateSink?)?.finish()
    }

    override fun onBufferReceived(buffer: ByteArray?) = Unit

    override fun onEndOfSpeech() = Unit

    override fun onEvent(eventType: Int, params: Bundle?) = Unit
}
