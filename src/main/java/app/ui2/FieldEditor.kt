@file:JvmName("FieldEditor")

package app.ui2

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.study.flow.LessonData
import app.ui.LabelContent
import app.ui.LanguageCatalog
import app.ui.LectureCallbacks
import app.ui.LectureUi
import app.ui.LessonLambda

/** The lecture's title field. */
@Composable
fun titleField(state: LectureUi, callbacks: LectureCallbacks) {
    OutlinedTextField(
        value = state.title,
        onValueChange = callbacks.onTitle,
        modifier = Modifier.fillMaxWidth(),
        label = LabelContent.titleLabel,
        singleLine = true,
    )
}

/** The lecture's class: the classes there are as chips (tap the picked one to clear it), or a new name typed in. */
@Composable
fun classField(state: LectureUi, callbacks: LectureCallbacks) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        labelEditor("Class")
        if (state.classes.isNotEmpty()) {
            Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (name in state.classes) {
                    val picked = name.equals(state.className, ignoreCase = true)
                    FilterChip(selected = picked, onClick = { callbacks.onClass(if (picked) null else name) }, label = { Text(name) })
                }
            }
        }
        OutlinedTextField(
            value = state.className,
            onValueChange = { callbacks.onClass(it) },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("A new class") },
            singleLine = true,
        )
    }
}

/** The lecture's subject, which may stay empty. */
@Composable
fun subjectField(state: LectureUi, callbacks: LectureCallbacks) {
    OutlinedTextField(
        value = state.subject,
        onValueChange = { callbacks.onSubject(it) },
        modifier = Modifier.fillMaxWidth(),
        label = LabelContent.subjectOptionalLabel,
        singleLine = true,
    )
}

/** The language the lecture is dictated in, from the languages the recognizer speaks. */
@Composable
fun languageField(state: LectureUi, callbacks: LectureCallbacks) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        labelEditor("Language")
        // Without the recognizer's list every catalogued language is offered.
        val tags = state.spokenLangs.ifEmpty { LanguageCatalog.languages.map { it.first } }
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (tag in tags) {
                FilterChip(selected = tag == state.lang, onClick = { app.ui.StringCallback2(callbacks, tag, 0)() }, label = { Text(LanguageCatalog.labelFor(tag)) })
            }
        }
    }
}

/** The transcript so far, editable, with the words still being recognized after it. */
@Composable
fun transcriptField(state: LectureUi, callbacks: LectureCallbacks) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        OutlinedTextField(
            value = state.transcript,
            onValueChange = callbacks.onTranscript,
            modifier = Modifier.fillMaxWidth(),
            label = LabelContent.transcriptLabel,
            minLines = 6,
        )
        if (state.interim.isNotBlank()) {
            Text(state.interim, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** A field's small heading. */
@Composable
fun labelEditor(text: String) {
    Text(text.uppercase(), color = MaterialTheme.colorScheme.onSurfaceVariant, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelSmall)
}

/** Why dictation isn't working, on a tinted card, with the keyboard-microphone way round it. */
@Composable
fun FieldEditor(lesson: LessonData, callbacks: LectureCallbacks) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.errorContainer) {
        LessonLambda(1, lesson, callbacks)()
    }
}
