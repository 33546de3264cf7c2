/*
 * Renders one piece of a card add/edit form, picked by an integer kind, so the confirm button, the
 * close button and the form body can be placed separately while all of them read the same
 * CardEditUi snapshot and report back through one CardEditCallbacks. Apart from the scroll state,
 * nothing is kept between recompositions, so every label and visibility choice is recomputed from
 * form. Whether editingCard is null switches add versus edit behaviour, and addedCount switches
 * the close wording and the success note.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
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
import app.theme.AppColors
import app.ui.OptionButton as NOptionButton

/**
 * Části formuláře karty podle [kind]: 0 — tlačítko „Add“/„Save“, 1 — tlačítko „Done“/„Cancel“,
 * jinak pole otázky a odpovědi, zpráva, chyba, počet přidaných karet a „Delete this card“
 * jen v režimu editace.
 */
internal class CardFormContent(
    private val kind: Int,
    private val form: CardEditUi,
    private val callbacks: CardEditCallbacks,
) {
    @Composable
    operator fun invoke() {
        // Any kind other than 0 or 1, negative values included, renders the whole form body.
        when {
            // 0 — potvrzovací tlačítko
            kind == 0 -> {
                // A null editingCard means a new card, so the label is "Add", otherwise "Save";
                // both call the same onSave, which must tell the cases apart from the form state
                // itself.
                NOptionButton(
                    label = if (form.editingCard == null) "Add" else "Save",
                    onClick = callbacks.onSave,
                    size = ButtonSize.Small,
                )
            }
            // 1 — zavírací tlačítko
            kind == 1 -> {
                // With addedCount 3 the label reads "Done", with 0 it reads "Cancel"; onClose runs
                // either way.
                NOptionButton(
                    label = if (form.addedCount > 0) "Done" else "Cancel",
                    onClick = callbacks.onClose,
                    style = ButtonStyle2.Quiet,
                    size = ButtonSize.Small,
                )
            }
            // jinak — vlastní obsah formuláře
            else -> {
                // The column scrolls so that two fields of up to 180dp each plus the messages
                // still fit on short screens; children are spaced 12dp apart.
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(
                        text = form.deck.name,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    // The error is read into a local so it smart-casts to a non-null String below;
                    // the one error marks both fields, since it is not tied to either.
                    val errorText = form.error
                    // The field starts at 88dp, grows with its text and stops at 180dp.
                    OutlinedTextField(
                        value = form.qBinding,
                        onValueChange = callbacks.onQuestionChange,
                        modifier = Modifier.fillMaxWidth().heightIn(min = 88.dp, max = 180.dp),
                        label = { Text("Question") },
                        isError = errorText != null,
                    )
                    OutlinedTextField(
                        value = form.abinding,
                        onValueChange = callbacks.onAnswerChange,
                        modifier = Modifier.fillMaxWidth().heightIn(min = 88.dp, max = 180.dp),
                        label = { Text("Answer") },
                        isError = errorText != null,
                    )
                    // A local again, so the null check smart-casts for GradingMessageContent.
                    val message = form.gradingMessage
                    if (message != null) {
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(10.dp),
                            color = AppColors.Accent.copy(alpha = 0.18f),
                        ) {
                            GradingMessageContent(message)
                        }
                    }
                    if (errorText != null) {
                        // An assertive live region makes screen readers announce the error as soon
                        // as it appears or changes.
                        Text(
                            text = errorText,
                            modifier = Modifier.semantics { liveRegion = LiveRegionMode.Assertive },
                            color = AppColors.danger,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    val addedCount = form.addedCount
                    if (addedCount > 0) {
                        // With addedCount 2 this shows "2 added. Write another, or close."; the
                        // polite live region waits for current speech to finish.
                        Text(
                            text = "$addedCount added. Write another, or close.",
                            modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                            color = AppColors.success,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Delete is offered only in edit mode, and it only calls onAskDelete.
                    if (form.editingCard != null) {
                        NOptionButton(
                            label = "Delete this card",
                            onClick = callbacks.onAskDelete,
                            style = ButtonStyle2.Danger,
                            size = ButtonSize.Small,
                            fillWidth = true,
                        )
                    }
                }
            }
        }
    }
}
