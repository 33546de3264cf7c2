package app.voice

/** What the dictation engine reported: it started listening, heard sound, heard speech, or restarted. */
enum class SpeechMode { STARTED, HEARD_AUDIO, HEARD_SPEECH, RESTARTED }
