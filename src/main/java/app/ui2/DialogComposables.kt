@file:JvmName("DialogComposables")

package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.ui.BranchEditCallbacks
import app.ui.BranchEditUi
import app.ui.ButtonSize
import app.ui.ButtonStyle2
import app.ui.ChapterEditCallbacks
import app.ui.ChapterEditUi
import app.ui.ClassEditCallbacks
import app.ui.ClassEditUi
import app.ui.ClassScreen
import app.ui.DeleteConfirmButtons
import app.ui.LabelContent
import app.ui.OptionButton
import app.ui.SaveDeleteContent
import app.ui.StudyContentLambda

/** The subject/unit editor: rename (or merge into a namesake), or delete after a confirmation. */
@Composable
fun ConfirmDialog(ui: BranchEditUi, callbacks: BranchEditCallbacks) {
    if (ui.confirmDelete) {
        // DeleteConfirmButtons: 1 is Delete, any other kind past 1 is Keep.
        AlertDialog(
            onDismissRequest = callbacks.onCancelDelete,
            confirmButton = { DeleteConfirmButtons(callbacks, 1).invoke(currentComposer, 0) },
            dismissButton = { DeleteConfirmButtons(callbacks, 2).invoke(currentComposer, 0) },
            title = { Text("Delete ${ui.prefix.lastOrNull().orEmpty()}?") },
            text = { Text("This removes ${ui.preview.summary()}. Every chapter under it goes too. It cannot be undone here.") },
        )
    } else {
        AlertDialog(
            onDismissRequest = callbacks.onClose,
            confirmButton = { SaveDeleteContent(ui, callbacks, 0)() },
            dismissButton = { DeleteConfirmButtons(callbacks, 0).invoke(currentComposer, 0) },
            title = { Text("Edit ${ui.kind()}") },
            text = { ConfirmDialogBody(ui, callbacks) },
        )
    }
}

/** The subject/unit editor's form: the name, what a rename moves, and its delete control. */
@Composable
fun ConfirmDialogBody(ui: BranchEditUi, callbacks: BranchEditCallbacks) {
    SaveDeleteContent(ui, callbacks, 1)()
}

/** The class editor: rename (or merge into a namesake), or delete after a confirmation. */
@Composable
fun TextInputDialog(ui: ClassEditUi, callbacks: ClassEditCallbacks) {
    if (ui.confirmDelete) {
        AlertDialog(
            onDismissRequest = callbacks.onCancelDelete,
            confirmButton = { OptionButton("Delete", callbacks.onConfirmDelete, style = ButtonStyle2.Danger, size = ButtonSize.Small) },
            dismissButton = { OptionButton("Keep", callbacks.onCancelDelete, style = ButtonStyle2.Quiet, size = ButtonSize.Small) },
            title = { Text("Delete ${ui.preview.name}?") },
            text = { Text(classSummary(ui) + " go with it. The learners in it stay. It cannot be undone here.") },
        )
    } else {
        AlertDialog(
            onDismissRequest = callbacks.onClose,
            // ClassScreen 0 is the Save/Merge button.
            confirmButton = ClassScreen(ui, callbacks, 0),
            dismissButton = { OptionButton("Cancel", callbacks.onClose, style = ButtonStyle2.Quiet, size = ButtonSize.Small) },
            title = LabelContent.editClassLabel,
            text = { TextInputDialogBody(ui, callbacks) },
        )
    }
}

/** What a class holds, for example "3 chapters and 41 cards". */
private fun classSummary(ui: ClassEditUi): String {
    val p = ui.preview
    return "${if (p.chapters == 1) "1 chapter" else "${p.chapters} chapters"} and ${if (p.cards == 1) "1 card" else "${p.cards} cards"}"
}

/** The class editor's form (ClassScreen 1): the name, what it holds, the error, and its delete control. */
@Composable
fun TextInputDialogBody(ui: ClassEditUi, callbacks: ClassEditCallbacks) {
    ClassScreen(ui, callbacks, 1)()
}

/** The chapter editor: rename, move or merge it, or delete it after a confirmation. */
@Composable
fun ListDialog(ui: ChapterEditUi, callbacks: ChapterEditCallbacks) {
    if (ui.confirmDelete) {
        AlertDialog(
            onDismissRequest = { callbacks.onCancelDelete() },
            confirmButton = { OptionButton("Delete", { callbacks.onConfirmDelete() }, style = ButtonStyle2.Danger, size = ButtonSize.Small) },
            dismissButton = { OptionButton("Keep", { callbacks.onCancelDelete() }, style = ButtonStyle2.Quiet, size = ButtonSize.Small) },
            title = { StudyContentLambda(5, ui)() },
            text = { Text("Its cards, notes, quiz, worksheet and vocabulary go with it. It cannot be undone here.") },
        )
    } else {
        AlertDialog(
            onDismissRequest = { callbacks.onClose() },
            confirmButton = { OptionButton(if (ui.preview?.merges == true) "Merge" else "Save", { callbacks.onSave() }, size = ButtonSize.Small) },
            dismissButton = { OptionButton("Cancel", { callbacks.onClose() }, style = ButtonStyle2.Quiet, size = ButtonSize.Small) },
            title = LabelContent.editChapterLabel,
            text = { ListDialogBody(ui, callbacks) },
        )
    }
}

/** The chapter editor's form: name, subject, class, the chapters it could merge into, what moves, and delete. */
@Composable
fun ListDialogBody(ui: ChapterEditUi, callbacks: ChapterEditCallbacks) {
    Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        OutlinedTextField(
            value = ui.name,
            onValueChange = callbacks.onSetName,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Name") },
            isError = ui.error != null,
            singleLine = true,
        )
        OutlinedTextField(
            value = ui.subject,
            onValueChange = callbacks.onSetSubject,
            modifier = Modifier.fillMaxWidth(),
            label = LabelContent.subjectLabel,
            placeholder = LabelContent.optionalLabel,
            singleLine = true,
        )
        // A single class offers no choice.
        if (ui.classes.size > 1) {
            Text("Class", style = MaterialTheme.typography.labelLarge)
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                for (name in ui.classes) {
                    ChipButton(label = name, selected = name.equals(ui.className, ignoreCase = true), onClick = { callbacks.onSetClass(name) })
                }
            }
        }
        if (ui.targets.isNotEmpty()) {
            Text("Or merge into", style = MaterialTheme.typography.labelLarge)
            Text(
                "Both chapters become one. Whatever the other one already has is kept.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                for (target in ui.targets) {
                    // A target is picked when both its name and subject are the ones typed.
                    ChipButton(
                        label = target.name,
                        secondary = target.subject.takeIf { it.isNotBlank() },
                        selected = target.name.equals(ui.name, ignoreCase = true) && target.subject.equals(ui.subject, ignoreCase = true),
                        onClick = { callbacks.onPickTarget(target) },
                    )
                }
            }
        }
        ui.preview?.let { preview ->
            Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
                val cards = if (preview.cards == 1) "1 card" else "${preview.cards} cards"
                Text(
                    if (preview.merges) "$cards will join a chapter that already has ${preview.existingCards} — what is already there is kept." else "$cards will move.",
                    modifier = Modifier.padding(12.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        errorLine(ui.error)
        OptionButton("Delete this chapter", { callbacks.onAskDelete() }, style = ButtonStyle2.Danger, size = ButtonSize.Small, fillWidth = true)
    }
}

/** An editor's error, announced politely to screen readers when it appears. */
@Composable
private fun errorLine(error: String?) {
    if (error == null) return
    Text(
        error,
        modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
        color = MaterialTheme.colorScheme.error,
        style = MaterialTheme.typography.bodySmall,
    )
}
