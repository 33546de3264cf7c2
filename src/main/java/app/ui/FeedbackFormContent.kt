/*
 * Renders a scrollable form for reporting a piece of content, and swaps it for a short
 * confirmation once the `sent` state is true. Every value the form reads or writes lives in
 * `MutableState` holders supplied by the caller, so the form keeps no state of its own beyond its
 * scroll position. Tapping a reason writes `selectedReason` and typing writes `details`. `sent`
 * and `errorMessage` are only read here, so the caller decides when an error appears and when the
 * form counts as sent.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.feedback.FeedbackDraft as Feedback
import app.feedback.FeedbackReason

/**
 * Passing the state holders in means recompositions always read the caller's current values, and
 * the caller controls when they are reset; `feedback` is read only for its `content`.
 */
class FeedbackFormContent(
    val feedback: Feedback,
    val sent: MutableState<Boolean>,
    val selectedReason: MutableState<FeedbackReason?>,
    val details: MutableState<String>,
    val errorMessage: MutableState<String?>,
) {

    /**
     * Being an `operator fun invoke`, an instance is drawn by calling it like a composable
     * function, for example `form()`.
     */
    @Composable
    operator fun invoke() {
        // The column scrolls vertically, so the intro, preview, all reason rows and the text field
        // stay reachable when the available height is small.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Once `sent` becomes true, the whole form, including any error text, is replaced by
            // the confirmation message.
            if (!sent.value) {
                Text(
                    "Something the AI made looks offensive, harmful or wrong? Tell us. A person reviews every report, and nothing in your account is changed.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )

                // Show the reported content only when there is something to show.
                val content = feedback.content
                // Null and blank content both give a null preview, so text such as "   " draws no
                // empty box.
                val preview = if (content != null && !content.isBlank()) content else null
                if (preview != null) {
                    // The preview box grows with its text only up to 140dp in height.
                    Surface(
                        modifier = Modifier.fillMaxWidth().heightIn(max = 140.dp),
                        shape = RoundedCornerShape(8.dp),
                        color = MaterialTheme.colorScheme.surfaceVariant,
                    ) {
                        Text(
                            preview,
                            modifier = Modifier.padding(12.dp),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }

                Text("What is wrong with it?", style = MaterialTheme.typography.labelLarge)

                // `selectableGroup` marks the rows below as one radio group for accessibility
                // services.
                Column(modifier = Modifier.selectableGroup()) {
                    // One row is drawn per `FeedbackReason` entry, in declaration order, and at
                    // most one can match `selectedReason`.
                    for (reason in FeedbackReason.entries) {
                        val selected = selectedReason.value == reason
                        // The whole row is the click target with the radio role, so tapping the
                        // label also selects the reason.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .selectable(
                                    selected = selected,
                                    role = Role.RadioButton,
                                    onClick = { selectedReason.value = reason },
                                )
                                .padding(vertical = 2.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // `onClick = null` leaves clicks to the row's `selectable`, so the
                            // button is not a second focus or click target.
                            RadioButton(selected = selectedReason.value == reason, onClick = null)
                            Text(
                                reason.label,
                                modifier = Modifier.padding(start = 8.dp),
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                }

                // The field starts two lines tall and grows to at most five lines.
                OutlinedTextField(
                    value = details.value,
                    onValueChange = { details.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Any other details (optional)") },
                    placeholder = { Text("Describe the problem") },
                    maxLines = 5,
                    minLines = 2,
                )

                // The error is copied into a local so that the null check allows it to be used as
                // a non-null `String`.
                val error = errorMessage.value
                if (error != null) {
                    // The polite live region makes screen readers announce the error when it
                    // appears, without interrupting current speech.
                    Text(
                        error,
                        modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            } else {
                Text(
                    "A person will look at it. Nothing in your account was changed.",
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
