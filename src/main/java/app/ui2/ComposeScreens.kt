/*
 * Compose screens for a learner roster: a header with Back and Add buttons and a learner count,
 * then a lazy list with one card per listed student, or an add prompt when the list is empty.
 * Separate dialogs confirm a deletion or edit a learner's name and classes. State comes in only
 * through parameters, and every user action leaves through a `RosterCallbacks` lambda, so none of
 * these composables keeps state of its own. A `StringBuilder` helper at the end wraps text in
 * quotes with a few characters percent-encoded.
 */
@file:JvmName("ComposeScreens")

package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.quiz.parse.Student
import app.theme.ChapterColors
import app.ui.OptionButton
import app.ui.ButtonSize
import app.ui.ButtonStyle2
import app.ui.LearnerSaveAction
import app.ui.RosterCallbacks
import androidx.compose.runtime.currentComposer
import app.ui.DeleteConfirmTextLambda
import app.ui.DeleteKeepCancelLambda
import app.ui.StudyContent
import app.ui.StudyContentLambda

@Composable
fun LearnerTag(name: String, male: Boolean) {
    // A fixed 38 dp circle that is filled with the accent colour when `male` is true and with the
    // theme surface otherwise, with `name` centred inside it.
    Box(Modifier.size(38.dp), contentAlignment = Alignment.Center) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            shape = CircleShape,
            color = if (male) ChapterColors.accent else MaterialTheme.colorScheme.surface,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Text(name)
            }
        }
    }
}

/**
 * A delete-confirmation dialog whose two buttons and two texts come from lambda objects picked by
 * index 0 or 1. Each lambda is invoked directly with `currentComposer` and a zero flags argument,
 * inside the slot it fills. Dismissing the dialog from outside its buttons calls `onCancelDelete`.
 */
@Composable
fun DetailActions(n: Student, callbacks: RosterCallbacks) {
    AlertDialog(
        onDismissRequest = callbacks.onCancelDelete,
        confirmButton = { DeleteKeepCancelLambda(callbacks, 0).invoke(currentComposer, 0) },
        dismissButton = { DeleteKeepCancelLambda(callbacks, 1).invoke(currentComposer, 0) },
        title = { DeleteConfirmTextLambda(n, 0).invoke(currentComposer, 0) },
        text = { DeleteConfirmTextLambda(n, 1).invoke(currentComposer, 0) },
    )
}

@Composable
fun Caption(action: () -> Unit) {
    // A full-width rounded card holding a single Add button that calls `action`.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surfaceVariant
    ) {
        TextButton(onClick = action) { Text("Add") }
    }
}

@Composable
fun InfoCard(n: Student, male: Boolean, callbacks: RosterCallbacks) {
    // Duplicate labels are dropped, keeping first occurrences in order; for example, Math, Math,
    // Art becomes Math, Art. The comparison is case-sensitive.
    val chapters = n.collectLabels().distinct()
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = if (male) ChapterColors.accent.copy(alpha = 0.1f) else MaterialTheme.colorScheme.surfaceVariant
    ) {
        // The roster row: avatar, name, classes, and Switch to / Edit / Delete.
        StudyContent(n, male, chapters, callbacks)()
    }
}

@Composable
fun EditorActions(editor: LearnerSaveAction, callbacks: RosterCallbacks) {
    // Dismissing from outside and pressing Cancel both call `onCloseSheet`. Save calls `onSave`
    // without checking `editor.error` here.
    AlertDialog(
        onDismissRequest = callbacks.onCloseSheet,
        confirmButton = { TextButton(onClick = callbacks.onSave) { Text("Save") } },
        dismissButton = { TextButton(onClick = callbacks.onCloseSheet) { Text("Cancel") } },
        title = { StudyContentLambda(27, editor)() },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The field shows `editor.name` and only sends each edit to `onSetName`, so the
                // typed text appears only once the caller updates `editor`. The field is marked as
                // an error while `editor.error` is non-null.
                OutlinedTextField(value = editor.name, onValueChange = callbacks.onSetName, isError = editor.error != null)
                editor.error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
                // The classes offered, ticked when the learner is in them.
                for (name in editor.words) ChipButton(label = name, selected = name in editor.chapters, onClick = { callbacks.onToggleClass(name) })
            }
        },
    )
}

@Composable
fun StudentsSection(students: List<Student>, teacher: String, callbacks: RosterCallbacks, modifier: Modifier) {

    // Solo students are removed first, so the header count, the list and the empty-state prompt
    // all see only the remaining ones.
    val classmates = students.filterNot { o -> o.isSolo }
    Column(modifier.fillMaxSize().statusBarsPadding()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            OptionButton("\u2039 Back", callbacks.onClose, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
            // Weight 1 gives the title column all the width left between the Back and Add buttons.
            Column(Modifier.weight(1f)) {
                Text(
                    "Learners",
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    if (classmates.isEmpty()) "Nobody yet" else "${classmates.size} on this account",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            OptionButton("\uff0b Add", callbacks.onAdd, style = ButtonStyle2.Tonal, size = ButtonSize.Small)
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // A student whose id equals `teacher` gets the accent-tinted card.
            items(classmates) { student -> InfoCard(student, student.id == teacher, callbacks) }
            // An empty roster offers adding the first learner.
            if (classmates.isEmpty()) item { StudyContentLambda(26, callbacks.onAdd)() }
        }
    }
}

/** Appends [key] in double quotes, percent-encoding line breaks and quotes. */
fun StringBuilder.appendEscapedQuoted(key: String) {

    // For example, a"b followed by a newline and c becomes "a%22b%0Ac", quotes included. Other
    // characters are copied unchanged.
    append('"')
    key.forEach { ch ->
        when (ch) {
            '\n' -> append("%0A")
            '\r' -> append("%0D")
            '"' -> append("%22")
            else -> append(ch)
        }
    }
    append('"')
}
