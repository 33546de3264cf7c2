package app.ui

import app.controller.SpeechSessionController

/** The live lecture's dictation, as the view model reaches it: its engine's [controller]. */
class LectureSpeech(val controller: SpeechSessionController)
