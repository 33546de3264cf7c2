package app.speech

// The recognition listener reports the engine's progress under this name.
typealias SpeechState = app.voice.SpeechMode
