package app.ui2

import android.speech.SpeechRecognizer
import app.speech.SpeechErrorInfo
import app.speech.SpeechErrorKind

/** Turns the speech recognizer's error codes into what the lecture screen shows and does. */
object SpeechErrorMapper {
    /** The meaning of the recognizer's [error] code. */
    fun map(error: Int): SpeechErrorInfo = when (error) {
        SpeechRecognizer.ERROR_NETWORK, SpeechRecognizer.ERROR_NETWORK_TIMEOUT ->
            SpeechErrorInfo(SpeechErrorKind.NETWORK, false, null, true)
        // Silence and words it couldn't match just restart listening.
        SpeechRecognizer.ERROR_NO_MATCH, SpeechRecognizer.ERROR_SPEECH_TIMEOUT ->
            SpeechErrorInfo(SpeechErrorKind.NO_MATCH, false, null, true)
        SpeechRecognizer.ERROR_RECOGNIZER_BUSY, SpeechRecognizer.ERROR_CLIENT ->
            SpeechErrorInfo(SpeechErrorKind.OTHER, false, null, true)
        SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS ->
            SpeechErrorInfo(SpeechErrorKind.OTHER, false, "The microphone permission is off.", false)
        SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED, SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE ->
            SpeechErrorInfo(SpeechErrorKind.OTHER, true, "This phone can't dictate that language.", false)
        else -> SpeechErrorInfo(SpeechErrorKind.OTHER, false, "Dictation stopped on this phone's speech service.", false)
    }
}
