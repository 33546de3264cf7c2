package app.speech

/** Why dictation gives no text: the cause the lecture screen explains. */
enum class SpeechFault { NETWORK, NO_START, NO_AUDIO, NO_SPEECH, PARTIAL_ONLY, NO_TEXT }
