/*
 * Draws one of two branch-edit pieces, chosen by kind. Kind 0 gives a single small button labelled
 * Merge while state.merging and Save otherwise. Any other value gives a scrollable form with the
 * name field, a summary card, an optional error line and a delete button. The class only reads
 * state, and every user action goes to the matching lambda in handlers.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.ui.theme.Alert
import app.ui.ButtonStyle2 as ButtonStyle

/**
 * Save button, or the edit form with its delete control, for a branch being edited.
 */
internal class SaveDeleteContent(
	private val state: BranchEditUi,
	private val handlers: BranchEditCallbacks,
	private val kind: Int
) {
	/** Draw the save button or the edit form. */
	@Composable operator fun invoke() {
		// Only 0 is matched explicitly, so every other kind value falls through to the form, not
		// just 1.
		when (kind) {
			0 -> OptionButton(
				label = if (state.merging) "Merge" else "Save",
				onClick = handlers.onSave,
				size = ButtonSize.Small
			)
			else -> Column(
				modifier = Modifier.verticalScroll(rememberScrollState()),
				verticalArrangement = Arrangement.spacedBy(12.dp)
			) {
				// Read once into a local so that the field's error flag and the message below are
				// decided from the same value.
				val error = state.error
				OutlinedTextField(
					value = state.name,
					onValueChange = handlers.onNameChange,
					modifier = Modifier.fillMaxWidth(),
					label = { BranchNameLabel(state) },
					isError = error != null,
					singleLine = true
				)
				Surface(
					modifier = Modifier.fillMaxWidth(),
					shape = RoundedCornerShape(10.dp),
					color = MaterialTheme.colorScheme.surfaceVariant
				) {
					BranchSummary(state)
				}
				// The polite live region lets accessibility services announce the error when it
				// appears, without cutting off current speech.
				if (error != null) {
					Text(
						error,
						modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
						color = Alert,
						style = MaterialTheme.typography.bodySmall
					)
				}
				// This button fires onAskDelete and does not delete anything itself. The label
				// ends with whatever state.kind() returns.
				OptionButton(
					label = "Delete this ${state.kind()}",
					onClick = handlers.onAskDelete,
					style = ButtonStyle.Danger,
					size = ButtonSize.Small,
					fillWidth = true
				)
			}
		}
	}
}
