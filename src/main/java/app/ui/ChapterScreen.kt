/*
 * Draws one part of the chapter edit screen from a ChapterEditState snapshot and sends every user
 * action to the matching ChapterEditCallbacks lambda. The object keeps no state of its own: text
 * fields show state.name and state.subject, and keystrokes go out through onSetName and
 * onSetSubject, so edits appear only once the caller rebuilds the screen with a new state. The
 * form shows class chips, merge-target chips, the preview and the error only when state supplies
 * them. The Save button and the form are separate instances that share the same state and
 * callbacks.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.theme.ChapterColors
import app.ui.ButtonStyle2 as ButtonStyle
import app.ui2.ChipButton
import app.ui.ChapterEditUi as ChapterEditState

// Index 0 is the Save/Merge button, any other index the scrollable edit form.
class ChapterScreen(
    private val state: ChapterEditState,
    private val callbacks: ChapterEditCallbacks,
    private val index: Int,
) : @Composable () -> Unit {
    /** The erased Function2 entry the JVM calls, which the Compose compiler leaves out of a class of a composable type. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(composer: Any?, changed: Any?): Any? =
        (@Composable { invoke() } as (Any?, Any?) -> Any?)(composer, changed)


    /**
     * Only 0 selects the button, so any other value, negative ones included, renders the form.
     */
    @Composable override fun invoke() { when (index) {
        // The label reads "Merge" only when preview.merges is true; a null preview or false gives
        // "Save", and both labels call the same onSave.
        0 -> OptionButton(
            label = if (state.preview?.merges == true) "Merge" else "Save",
            onClick = callbacks.onSave,
            size = ButtonSize.Small,
        )
        else -> Column(
            Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The name field is marked as an error whenever state.error is set, whatever that
            // error is about.
            OutlinedTextField(
                value = state.name,
                onValueChange = callbacks.onSetName,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Name") },
                isError = state.error != null,
                singleLine = true,
            )
            // Subject never shows an error state, and a blank value is allowed, as the "Optional"
            // placeholder suggests.
            OutlinedTextField(
                value = state.subject,
                onValueChange = callbacks.onSetSubject,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Subject") },
                placeholder = { Text("Optional") },
                singleLine = true,
            )
            // With zero or one class there is nothing to choose, so the label and chips are
            // skipped entirely.
            if (state.classes.size > 1) {
                Text("Class", style = MaterialTheme.typography.labelLarge)
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // A chip is selected when it equals className ignoring case, so "Math" matches
                    // "math". If nothing matches, no chip is selected.
                    state.classes.forEach { managed ->
                        ChipButton(
                            label = managed,
                            selected = managed.equals(state.className, ignoreCase = true),
                            onClick = { callbacks.onPickClass(managed) },
                        )
                    }
                }
            }

            // The whole merge section, including its heading and note, is hidden when there are no
            // targets.
            if (state.targets.isNotEmpty()) {
                Text("Or merge into", style = MaterialTheme.typography.labelLarge)
                Text(
                    "Both chapters become one. Whatever the other one already has is kept.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // A target is selected only when both its name and its subject match the
                    // current fields ignoring case; for example, target ("Algebra", "") matches
                    // name "algebra" with an empty subject. The second line is shown only for a
                    // non-blank subject.
                    state.targets.forEach { target ->
                        ChipButton(
                            label = target.name,
                            secondary = target.subject.takeIf { it.isNotBlank() },
                            selected = target.name.equals(state.name, ignoreCase = true) &&
                                target.subject.equals(state.subject, ignoreCase = true),
                            onClick = { callbacks.onPickTarget(target) },
                        )
                    }
                }
            }

            // The preview panel exists only while state.preview is non-null.
            state.preview?.let { preview ->
                Surface(
                    Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant,
                ) {
                    ChapterPreviewBody(preview)
                }
            }
            // The polite live region lets accessibility services announce the error when it
            // appears or changes, without interrupting current speech.
            state.error?.let { warning ->
                Text(
                    warning,
                    modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                    color = ChapterColors.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // Delete sits last in the scrolling column and only invokes onAskDelete.
            OptionButton(
                label = "Delete this chapter",
                onClick = callbacks.onAskDelete,
                style = ButtonStyle.Danger,
                size = ButtonSize.Small,
                fillWidth = true,
            )
        }
    } }
}
