/*
 * Draws one part of the class edit screen from a ClassEditUi snapshot and sends user actions to
 * ClassEditCallbacks, split by index the same way as ChapterScreen. Only the name is editable
 * here, and, unlike the chapter form, the preview panel is always shown.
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

// Index 0 is the Save/Merge button, any other index the scrollable edit form.
class ClassScreen(
    private val state: ClassEditUi,
    private val callbacks: ClassEditCallbacks,
    private val index: Int,
) : @Composable () -> Unit {
    /** The erased Function2 entry the JVM calls, which the Compose compiler leaves out of a class of a composable type. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(composer: Any?, changed: Any?): Any? =
        (@Composable { invoke() } as (Any?, Any?) -> Any?)(composer, changed)


    @Composable override fun invoke() { when (index) {
        // The label depends only on state.merging, and both labels call the same onSave.
        0 -> OptionButton(
            label = if (state.merging) "Merge" else "Save",
            onClick = callbacks.onSave,
            size = ButtonSize.Small,
        )
        else -> Column(
            Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Any non-null error marks the name field as invalid.
            OutlinedTextField(
                value = state.name,
                onValueChange = callbacks.onSetName,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Name") },
                isError = state.error != null,
                singleLine = true,
            )
            Surface(
                Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
            ) {
                // ClassPreviewBody receives the whole state rather than a separate preview object,
                // so it renders even when no merge is pending.
                ClassPreviewBody(state)
            }
            // The polite live region makes screen readers announce a new or changed error without
            // interrupting.
            state.error?.let {
                Text(
                    it,
                    modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                    color = ChapterColors.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The destructive action only invokes onAskDelete and comes last, after the preview
            // and error.
            OptionButton(
                label = "Delete this class",
                onClick = callbacks.onAskDelete,
                style = ButtonStyle.Danger,
                size = ButtonSize.Small,
                fillWidth = true,
            )
        }
    } }
}
