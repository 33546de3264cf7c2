/*
 * Holds one immutable snapshot of the lecture recording screen, including recording and pause
 * flags, final and interim transcript text, lesson details, elapsed time, speech signals, errors,
 * notices and saved entries.
 */
package app.ui

import app.speech.DictationIssue
import app.speech.Lesson as LessonData
import app.speech.SpeechStats
import app.speech.SpeechSignals as Style

/**
 * Fields from error onward have defaults, so callers may leave them out, and copy() can derive a
 * changed state.
 */
data class LectureUi(
    val recording: Boolean,
    val paused: Boolean,
    val live: Boolean,
    val transcript: String,
    val interim: String,
    val title: String,
    val className: String,
    val subject: String,
    val classes: List<String>,
    val lang: String,
    val spokenLangs: List<String>,
    val elapsedMs: Long,
    val signals: Style,
    val verdict: LessonData?,
    val engineMessage: String?,
    val supported: Boolean,
    val permissionDenied: Boolean,
    val saved: List<String>,
    val editingId: String?,
    val notice: String?,
    val error: String? = null,
    val stats: SpeechStats = SpeechStats(),
    val dictationIssue: DictationIssue? = null,
    val sections: List<String> = emptyList(),
    val sectionId: String? = null,
)
