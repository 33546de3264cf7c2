/*
 * Supplies the content for one section of a lecture screen, picked by kind. Kinds 0 to 4 each pass
 * the document and callbacks to a single section composable (header, transcript, notes, summary or
 * actions), and any other kind draws a recording card inline. The card shows elapsed time, a
 * status word, a word count, record or pause/stop buttons wired to callbacks, and a diagnostics
 * line built from the document's signals. Every branch applies the same skip test to the changed
 * bits before drawing, and the card closes each node it opens.
 */
package app.ui

import app.lecture.LectureActionsItem
import app.lecture.LectureHeaderItem
import app.lecture.LectureNotesItem
import app.lecture.LectureSummaryItem
import app.lecture.LectureTranscriptItem
import app.lecture.countWords

/**
 * kind is fixed at construction, so a given instance always draws the same section.
 */
class RecordingCardContent(
    val document: Document,
    val callbacks: LectureCallbacks,
    val kind: Int,
) : N3.f_2 {
    /**
     * o1 must be the composer and o2 a Number; o is never read.
     */
    override fun b(o: Any?, o1: Any?, o2: Any?): Any? {
        val unit = A3.n_2.a
        val callbacks = callbacks
        val document = document
        when (kind) {
            0 -> {
                val composer = o1 as M.o_2
                // Worked example: changed = 16 gives 16 and 0x11 = 16, so skipping stays possible
                // if composer.B() agrees. changed = 17 gives 17 and changed = 0 gives 0, so both
                // always draw.
                val changed = (o2 as Number).toInt()
                // Skip when nothing changed and the composer allows skipping.
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.R()
                } else {
                    // Each section receives 0 as its last argument, whatever changed held.
                    LectureHeaderItem(document, callbacks, composer, 0)
                }
            }
            1 -> {
                val composer = o1 as M.o_2
                val changed = (o2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.R()
                } else {
                    LectureTranscriptItem(document, callbacks, composer, 0)
                }
            }
            2 -> {
                val composer = o1 as M.o_2
                val changed = (o2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.R()
                } else {
                    LectureNotesItem(document, callbacks, composer, 0)
                }
            }
            3 -> {
                val composer = o1 as M.o_2
                val changed = (o2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.R()
                } else {
                    LectureSummaryItem(document, callbacks, composer, 0)
                }
            }
            4 -> {
                val composer = o1 as M.o_2
                val changed = (o2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.R()
                } else {
                    LectureActionsItem(document, callbacks, composer, 0)
                }
            }
            else -> {
                // Any kind outside 0 to 4, negative values included, draws the recording card.
                val composer = o1 as M.o_2
                val changed = (o2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.R()
                } else {
                    val modifier = Y.m_2.f
                    val padded = androidx.compose.foundation.layout.a_2.h(modifier, 16f)
                    val columnPolicy = w.q_2.a(w.g_2(10f), Y.c_2.r, composer, 6)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = Y.a_2.c(composer, padded)
                    val constructor = x0.h.b
                    // Outer column node.
                    composer.a0()
                    // The card opens three nodes: the outer column, the header row and the button
                    // row. Each is closed by a matching composer.p(true), placed after the status
                    // text, after the buttons and at the very end.
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.k0()
                    }
                    val setMeasurePolicy = x0.h.e
                    M.b_2.u(composer, setMeasurePolicy, columnPolicy)
                    val setLocals = x0.h.d
                    M.b_2.u(composer, setLocals, columnLocals)
                    val setHash = x0.h.f
                    // Runs on a pass where composer.O is true, or when composer.L() no longer
                    // equals the value read into columnHash. The row and button row repeat this
                    // test with their own hashes.
                    if (composer.O || composer.L() != columnHash) {
                        p.a_2.j(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier = x0.h.c
                    M.b_2.u(composer, setModifier, columnModifier)

                    // Header row: elapsed time, spacer, status.
                    val rowPolicy = w.K_2.a(w.j_2.a, Y.c_2.p, composer, 48)
                    val rowHash = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = Y.a_2.c(composer, modifier)
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.k0()
                    }
                    M.b_2.u(composer, setMeasurePolicy, rowPolicy)
                    M.b_2.u(composer, setLocals, rowLocals)
                    if (composer.O || composer.L() != rowHash) {
                        p.a_2.j(rowHash, composer, rowHash, setHash)
                    }
                    M.b_2.u(composer, setModifier, rowModifier)
                    // Integer division drops the milliseconds and truncates toward zero, so any
                    // elapsedMs from -999 to 999 becomes 0. Larger negative values are clamped to
                    // 0 on the next line.
                    val elapsed = document.elapsedMs / 1000
                    val elapsedSeconds = if (elapsed < 0L) 0L else elapsed
                    // Worked example: elapsedMs = 3,725,000 gives 3725 s, so hours = 1, minutes =
                    // 125 / 60 = 2 and seconds = 5. Because hours is above zero, the hour part
                    // leads the text; otherwise only minutes and seconds appear. Minutes stay
                    // below 60 because whole hours are removed first.
                    val hours = elapsedSeconds / 3600
                    val minutes = elapsedSeconds % 3600 / 60
                    val seconds = elapsedSeconds % 60
                    val minutesText = V3.e_2.B(2, minutes.toString())
                    val secondsText = V3.e_2.B(2, seconds.toString())
                    val time = if (hours > 0L) "$hours:$minutesText:$secondsText" else "$minutesText:$secondsText"
                    val timeStyle = J.N0_2.j(composer).f
                    J.h1_2.b(time, null, 0L, 0L, null, null, M0.q_2.c, 0L, null, null, 0L, 0, false, 0, 0, timeStyle,
                        composer, 0, 0, 65470)
                    w.c_2.a(composer, w.M_2.a(1.0f))
                    val interim = document.interim
                    val paused = document.paused
                    val live = document.live
                    // Order matters here. A document that is not live reads "Ready" even if paused
                    // is set, and paused outranks interim. Only a live document that is neither
                    // paused nor interim reads "Reconnecting…".
                    val status = when {
                        !live -> "Ready"
                        paused -> "Paused"
                        interim -> "Listening"
                        else -> "Reconnecting…"
                    }
                    val statusStyle = J.N0_2.j(composer).m
                    val statusColor: Long
                    // The color ignores paused. Live and interim gives the .w color, live alone
                    // gives .j, and not live gives .s. So "Paused" takes .w or .j depending on
                    // interim. Each branch pairs its own composer.W constant with a
                    // composer.p(false).
                    if (live && interim) {
                        composer.W(1004640247)
                        statusColor = J.N0_2.h(composer).w
                        composer.p(false)
                    } else if (live) {
                        composer.W(1004642554)
                        statusColor = J.N0_2.h(composer).j
                        composer.p(false)
                    } else {
                        composer.W(1004644706)
                        statusColor = J.N0_2.h(composer).s
                        composer.p(false)
                    }
                    J.h1_2.b(status, null, statusColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        statusStyle, composer, 0, 0, 65530)
                    // Closes the header row, so the word count below becomes a direct child of the
                    // outer column.
                    composer.p(true)

                    // Recounted from document.transcript on every drawing pass.
                    val words = "${countWords(document.transcript)} words"
                    val wordsStyle = J.N0_2.j(composer).l
                    J.h1_2.b(words, null, J.N0_2.h(composer).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, wordsStyle, composer, 0, 0, 65530)

                    // Button row.
                    val buttonRowPolicy = w.K_2.a(w.g_2(8f), Y.c_2.o, composer, 6)
                    val buttonRowHash = composer.P
                    val buttonRowLocals = composer.m()
                    val buttonRowModifier = Y.a_2.c(composer, modifier)
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.k0()
                    }
                    M.b_2.u(composer, setMeasurePolicy, buttonRowPolicy)
                    M.b_2.u(composer, setLocals, buttonRowLocals)
                    if (composer.O || composer.L() != buttonRowHash) {
                        p.a_2.j(buttonRowHash, composer, buttonRowHash, setHash)
                    }
                    M.b_2.u(composer, setModifier, buttonRowModifier)
                    // A live document gets two buttons: Pause calls callbacks.onPause and Stop
                    // calls callbacks.onStop. Otherwise one button calls callbacks.onRecord,
                    // labelled Resume when paused and Start recording when not, with
                    // document.startPending passed as its sixth argument.
                    if (live) {
                        composer.W(1507113836)
                        PillButton("\u23f8 Pause", callbacks.onPause, w.M_2.a(1.0f), ButtonIntent.Outline, null, false,
                            false, null, false, composer, 3078, 496)
                        PillButton("\u23f9 Stop", callbacks.onStop, w.M_2.a(1.0f), null, null, false, false, null,
                            false, composer, 6, 504)
                        composer.p(false)
                    } else {
                        composer.W(1507462462)
                        val label = if (paused) "\ud83c\udf99 Resume" else "\ud83c\udf99 Start recording"
                        PillButton(label, callbacks.onRecord, w.M_2.a(1.0f), null, null, document.startPending, false,
                            null, false, composer, 0, 472)
                        composer.p(false)
                    }
                    // Closes the button row.
                    composer.p(true)

                    val signals = document.signals
                    val engine = signals.engine
                    // Diagnostics stay null, and no line is drawn, only when both the engine
                    // signal and live are false. If either is true, all five flags are listed,
                    // each with a check or a cross.
                    val diagnostics: String?
                    if (!engine && !live) {
                        diagnostics = null
                    } else {
                        val parts = B3.o_2.k(
                            arrayOf(
                                "engine ${if (engine) "✓" else "✗"}",
                                "audio ${if (signals.audio) "✓" else "✗"}",
                                "speech ${if (signals.speech) "✓" else "✗"}",
                                "partial ${if (signals.partial) "✓" else "✗"}",
                                "text ${if (signals.text) "✓" else "✗"}",
                            )
                        )
                        // Counts appear only when above zero, the error only when it is non-empty,
                        // and the version always, shown as "v?" when empty. For example, engine
                        // and audio on, the rest off, restarts 2 and an empty version give: engine
                        // ✓, audio ✓, speech ✗, partial ✗, text ✗, restarts 2, v?.
                        val restarts = signals.restarts
                        if (restarts > 0) {
                            parts.add("restarts $restarts")
                        }
                        val silence = signals.silence
                        if (silence > 0) {
                            parts.add("silence $silence")
                        }
                        val network = signals.network
                        if (network > 0) {
                            parts.add("network $network")
                        }
                        val lastError = signals.lastError
                        if (lastError.length > 0) {
                            parts.add(lastError)
                        }
                        val version = signals.version
                        parts.add("v${if (version.length == 0) "?" else version}")
                        // parts, in the order built above, goes with the " · " string into one
                        // call whose String result becomes the diagnostics line.
                        diagnostics = B3.n_2.F(parts, " · ", null, null, null, 62)
                    }
                    // This W/p(false) pair wraps the diagnostics text whether or not it is drawn.
                    composer.W(-1204097454)
                    if (diagnostics != null) {
                        val diagnosticsStyle = J.N0_2.j(composer).o
                        J.h1_2.b(diagnostics, null, J.N0_2.h(composer).s, 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, diagnosticsStyle, composer, 0, 0, 65530)
                    }
                    composer.p(false)
                    // Closes the outer column, the last of the three nodes the card opened.
                    composer.p(true)
                }
            }
        }
        // Every kind returns the A3.n_2.a value read at the start, whether it skipped or drew.
        return unit
    }
}
