package app.controller

import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import app.speech.SpeechListener

/**
 * Runs the phone's speech recognizer for the live lecture: one recognizer session at a time, each
 * started again after its result while dictation is on ([active]).
 */
class SpeechSessionController(val context: Context) {
    /** The recognizer of the session running now; listeners of older ones ignore their callbacks. */
    var currentRecognizer: Any? = null

    /** Where the listener reports: the live lecture's sink. */
    var stateSink: Any? = null

    /** Sessions ended without a result since the last one that had one. */
    var retryCount = 0

    /** True while a session listens. */
    var listening = false

    /** True while dictation is on. */
    var active = false

    /** True once a session of this dictation started. */
    var live = false

    /** The language dictated, as a BCP 47 tag. */
    var language = "en-US"

    /** Time recorded before the running session, in ms. */
    var elapsed = 0L

    /** The running recognizer, to stop it. */
    val engine: Engine? get() = (currentRecognizer as SpeechRecognizer?)?.let { Engine(it) }

    /** Starts a recognizer session in [language]; one already running is dropped. */
    fun start() {
        active = true
        live = true
        (currentRecognizer as SpeechRecognizer?)?.destroy()
        val recognizer = SpeechRecognizer.createSpeechRecognizer(context)
        currentRecognizer = recognizer
        recognizer.setRecognitionListener(SpeechListener(this, recognizer))
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
            .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        listening = true
        recognizer.startListening(intent)
    }

    /** Starts the next session while dictation is on. */
    fun restart() {
        if (active) start()
    }

    /** Drops the recognizer once dictation was switched off. */
    fun refresh() {
        if (active) return
        (currentRecognizer as SpeechRecognizer?)?.destroy()
        currentRecognizer = null
        listening = false
        live = false
    }

    /** The running recognizer. */
    class Engine(private val recognizer: SpeechRecognizer) {
        /** Stops listening; what was heard so far still comes as a result. */
        fun stop() = recognizer.stopListening()
    }

    companion object {
        // Three sessions in a row without a result end the dictation.
        private const val MAX_RETRIES = 3

        /** Ends [owner]'s session: the next one starts unless too many ended without a result. */
        fun finishSession(owner: SpeechSessionController) {
            owner.listening = false
            owner.retryCount++
            if (owner.retryCount >= MAX_RETRIES) {
                owner.active = false
                owner.refresh()
            } else {
                owner.restart()
            }
        }
    }
}
