/*
 * Draws the Live Lecture screen from a LectureUi snapshot and hands every tap to LectureCallbacks,
 * keeping no state of its own. LectureScreen lays out a lazy list of only two items: the heading
 * and lectureBody. lectureBody stacks the recorder card, the optional message lines, the five
 * field editors, the action row and the saved list. recordingCard derives the clock and status
 * text from elapsedMs, live, paused and interim, and chooses its buttons by live.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.lecture.Lecture
import app.lecture.countWords
import app.ui2.FieldEditor
import app.ui2.classField
import app.ui2.languageField
import app.ui2.subjectField
import app.ui2.titleField
import app.ui2.transcriptField

/**
 * Live Lecture: the recorder (time, status, words, its buttons), what dictation reports, the
 * lecture's fields, turning it into a chapter, and the lectures saved before.
 */
@Composable
internal fun LectureScreen(lecture: LectureUi, saved: List<Lecture>, callbacks: LectureCallbacks, modifier: Modifier) {
    // The list holds only two items, so the whole body is one item and is composed as a whole
    // rather than row by row.
    LazyColumn(modifier.systemBarsPadding(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The heading is ItemRenderer built with kind 7 over the callbacks, passed directly as the
        // item's content.
        item(content = ItemRenderer(7, callbacks))
        item { lectureBody(lecture, saved, callbacks) }
    }
}

// Everything under the heading, in one column.
@Composable
private fun lectureBody(lecture: LectureUi, saved: List<Lecture>, callbacks: LectureCallbacks) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        recordingCard(lecture, callbacks)
        // Nothing heard for a while: why, and the way round it.
        lecture.verdict?.let { FieldEditor(it, callbacks) }
        // Each message line appears only when its field is non-null, stacked in this order, with
        // the error last and the only one in the error colour.
        lecture.dictationIssue?.let { Text("${it.title} ${it.body}", style = MaterialTheme.typography.bodySmall) }
        lecture.engineMessage?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        lecture.notice?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        lecture.error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
        titleField(lecture, callbacks)
        classField(lecture, callbacks)
        subjectField(lecture, callbacks)
        languageField(lecture, callbacks)
        transcriptField(lecture, callbacks)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The generate button takes the spare width through its weight; "New lecture" keeps
            // its own size.
            OptionButton("Make a chapter from it", callbacks.onGenerate, Modifier.weight(1f))
            OptionButton("New lecture", callbacks.onNew, style = ButtonStyle2.Outline)
        }
        if (saved.isNotEmpty()) {
            Text("Saved lectures", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            // Each saved lecture is acted on by its id: tapping the title opens it, and Delete
            // removes it.
            for (item in saved) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(item.title, Modifier.weight(1f).clickable { callbacks.onOpenSaved(item.id) })
                    OptionButton("Delete", { callbacks.onDelete(item.id) }, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
                }
            }
        }
        Spacer(Modifier.padding(8.dp))
    }
}

// The time recorded, the engine's status and the word count, with start (or resume), pause and stop.
@Composable
private fun recordingCard(lecture: LectureUi, callbacks: LectureCallbacks) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Example: elapsedMs 754000 gives 754 s, shown as "12:34"; 3725000 gives 3725 s, minutes
        // (3725 % 3600) / 60 = 2 and secs 5, shown as "1:02:05". A negative elapsedMs is clamped
        // to 0 and shows "00:00".
        val seconds = (lecture.elapsedMs / 1000).coerceAtLeast(0L)
        val minutes = (seconds % 3600 / 60).toString().padStart(2, '0')
        val secs = (seconds % 60).toString().padStart(2, '0')
        val time = if (seconds >= 3600) "${seconds / 3600}:$minutes:$secs" else "$minutes:$secs"
        // The first match wins. Not live reads "Ready" even when paused is set. Live and paused
        // reads "Paused". Live with interim text reads "Listening". Live with empty interim text
        // reads "Reconnecting…".
        val status = when {
            !lecture.live -> "Ready"
            lecture.paused -> "Paused"
            lecture.interim.isNotEmpty() -> "Listening"
            else -> "Reconnecting…"
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(time, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
            Text(status, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Text("${countWords(lecture.transcript)} words", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // While live, the row shows Pause and Stop. Otherwise one button runs onStart,
            // labelled Resume when paused is set and Start recording when it is not.
            if (lecture.live) {
                OptionButton("⏸ Pause", callbacks.onPause, Modifier.weight(1f), style = ButtonStyle2.Outline)
                OptionButton("⏹ Stop", callbacks.onStop, Modifier.weight(1f))
            } else {
                OptionButton(if (lecture.paused) "🎙 Resume" else "🎙 Start recording", callbacks.onStart, Modifier.weight(1f))
            }
        }
    }
}
