/*
 * Polls the lecture every half second while recording and does two jobs on each pass. First, it
 * commits speech text that has sat unchanged for 1.5 s to the transcript and schedules an
 * auto-save. Then it adds the time since the last pass to the lecture's elapsed time. Once that
 * total reaches 12 s with no result, it picks a Lesson naming the likeliest fault from the speech
 * signals. The loop ends when the scope is inactive, the lecture is gone or recording stops.
 */
package app.ui

import app.speech.Lesson
import app.speech.SpeechFault
import app.ui2.SentenceText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Holds no state of its own. Every read and write goes through the owner's uiState, speechBuffer
 * and sessionStartMillis.
 */
internal class SpeechWatchdog(private val owner: StudyViewModel) {
    suspend fun run(scope: CoroutineScope) {
        // A cancelled scope returns at once. Otherwise the first pass runs 500 ms after the call.
        if (!scope.isActive) return
        delay(500L)
        while (true) {
            // Pending text that has not changed for 1.5 s is taken into the lecture.
            val active = owner.uiState.value.lecture
            // Text is not committed while paused, but the timing work further down still runs.
            if (active != null && active.recording && !active.paused) {
                val buffer = owner.speechBuffer
                val now = System.currentTimeMillis()
                val s = active.signals
                val preview =
                    if (s.owner || buffer.text.isBlank() || now - buffer.time < 1500L) {
                        null
                    } else {
                        // Only the part of the buffer not yet committed is taken, and a blank
                        // remainder counts as none.
                        SentenceText.diffPendingSuffix(buffer).takeIf { it.isNotBlank() }
                    }
                if (preview != null) {
                    val pending = owner.speechBuffer
                    // The whole buffer is marked committed before appending, so the next pass does
                    // not add the same suffix again.
                    owner.speechBuffer = pending.copy(committed = pending.text)
                    if (preview.isNotBlank()) {
                        var saved = false
                        // saved turns true only if update calls the lambda, so an auto-save is
                        // scheduled only when a lecture was changed.
                        owner.update { lecture ->
                            saved = true
                            lecture.copy(transcript = lecture.transcript + preview)
                        }
                        if (saved) owner.scheduleAutoSave()
                    }
                }
            }

            // A missing lecture or stopped recording ends run; nothing here restarts it.
            val lecture = owner.uiState.value.lecture ?: return
            if (!lecture.recording) return

            val started = owner.sessionStartMillis
            // A start of zero means no time is counted. Otherwise running is the ms since the last
            // pass, e.g. a start of 5000 and now 5600 gives 600.
            val running = if (started == 0L) 0L else System.currentTimeMillis() - owner.sessionStartMillis
            // The running time goes into elapsedMs below, so the session counts on from now.
            if (started != 0L) owner.sessionStartMillis = started + running
            val elapsed = lecture.elapsedMs + running

            // lang is copied into signals so the final fallback can check it.
            val signals = lecture.signals.copy(elapsed = elapsed, lang = lecture.lang)
            // silent is the total elapsed recording time, not the time since the last word.
            val silent = signals.elapsed
            // After 12 s without a result, explain what is most likely wrong.
            val lesson =
                when {
                    // Any result clears the verdict on this pass.
                    signals.hasResult -> null
                    silent < 12000L -> null
                    else -> {
                        // Whole seconds, rounded down: 12999 ms shows as 12s.
                        val seconds = (silent / 1000).toInt()
                        when {
                            // The checks run in order and the first match wins, so a single
                            // restart points to the network even if audio was heard.
                            signals.restarts >= 1 ->
                                Lesson(
                                    fault = SpeechFault.NETWORK,
                                    title = "The speech service isn't answering.",
                                    detail = "The microphone is working, but no text is coming back — " +
                                        "usually a dropped connection.",
                                )
                            !signals.started ->
                                Lesson(
                                    fault = SpeechFault.NO_START,
                                    title = "The speech engine never started.",
                                    detail = "Nothing has opened after ${seconds}s. Some phones ship " +
                                        "without Google's speech service; if it never starts, this device " +
                                        "can't dictate.",
                                )
                            !signals.heardAudio ->
                                Lesson(
                                    fault = SpeechFault.NO_AUDIO,
                                    title = "No sound is reaching the microphone.",
                                    detail = "Nothing has been heard in ${seconds}s. Another app is " +
                                        "probably holding it — a call, a voice assistant, a recorder, or " +
                                        "the keyboard's own voice typing.",
                                )
                            !signals.heardSpeech ->
                                Lesson(
                                    fault = SpeechFault.NO_SPEECH,
                                    title = "The microphone is open but hasn't heard speech.",
                                    detail = "Nothing in ${seconds}s. Check you aren't muted and that the " +
                                        "right microphone is selected — a paired headset nobody is " +
                                        "wearing is the usual culprit.",
                                )
                            // Reached only when the engine started and audio and speech were both
                            // heard.
                            signals.partial ->
                                Lesson(
                                    fault = SpeechFault.PARTIAL_ONLY,
                                    title = "Your words are picked up but never confirmed.",
                                    detail = "After ${seconds}s. We save them as they settle, so keep " +
                                        "going — if the box below stays empty, dictate it another way.",
                                )
                            else ->
                                // Suggests en-US when another language is set.
                                Lesson(
                                    fault = SpeechFault.NO_TEXT,
                                    title = "No words are coming back at all.",
                                    detail = "After ${seconds}s the microphone is fine and the service " +
                                        "behind it is returning nothing. On a phone that is usually " +
                                        "a language with no dictation pack installed.",
                                    trySuggestion =
                                        signals.lang.takeIf { it.isNotEmpty() && it != "en-US" }?.let {
                                            "en-US"
                                        },
                                )
                        }
                    }
                }
            // The whole ui state is rewritten on every pass with the new elapsed time, signals and
            // verdict, so a shown lesson clears once hasResult turns true.
            owner.uiState.value =
                owner.uiState.value.copy(
                    lecture = lecture.copy(elapsedMs = elapsed, signals = signals, verdict = lesson),
                )
            // Cancellation is checked between passes, and delay itself also stops when the scope
            // is cancelled.
            if (!scope.isActive) return
            delay(500L)
        }
    }
}
