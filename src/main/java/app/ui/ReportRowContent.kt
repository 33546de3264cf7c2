/*
 * Draws one list row whose layout is chosen by a `kind` tag: 0 for an imported photo, 1 for a
 * worksheet section. The two public constructors store their arguments in the shared untyped
 * fields, and `invoke` casts them back according to `kind`. Kind 0 uses owner as the view model,
 * item as the photo and state as the UI state. Kind 1 uses owner as the section, item as the set
 * of expanded keys and state as the toggle callback. The casts are valid only because the primary
 * constructor is private and each public constructor pairs its `kind` with matching values.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.components.BodyText
import app.components.QuestionCard
import app.importer.ImportPhoto
import app.importer.displayName
import app.importer.formatSize
import app.ui.ButtonStyle2 as ButtonStyle
import app.ui.ImportCallbacks as ImportViewModel
import app.ui.ImportSheet as ImportUiState
import app.ui.OptionButton as AppButton
import app.ui2.ExplanationBlock as SectionExtra
import app.ui2.TitledSection as SectionHeading
import worksheet.SheetSection
import worksheet.WorksheetCatalog as SectionTypes

/**
 * Row content shared by two lists: kind 0 draws an imported photo with a "Remove" button,
 * kind 1 draws a worksheet section with its expandable questions.
 */
class ReportRowContent private constructor(
    val kind: Int,
    val owner: Any,
    val item: Any,
    val state: Any,
    val index: Int,
) {
    /**
     * Photo rows store the view model in `owner`, the photo in `item` and the UI state in `state`.
     */
    constructor(viewModel: ImportViewModel, photo: ImportPhoto, uiState: ImportUiState, index: Int) : this(
        0,
        viewModel,
        photo,
        uiState,
        index
    )

    /**
     * Section rows store the section in `owner`, the expanded keys in `item` and the callback in
     * `state`; the field names do not describe these roles.
     */
    constructor(section: SheetSection, expandedKeys: Set<String>, index: Int, onToggle: (String) -> Unit) : this(
        1,
        section,
        expandedKeys,
        onToggle,
        index
    )

    @Composable
    operator fun invoke() {
        // Any kind other than 0 takes the section branch, but the constructors only ever set 0 or
        // 1.
        when (kind) {
            0 -> {
                val viewModel = owner as ImportViewModel
                val photo = item as ImportPhoto
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f).padding(vertical = 8.dp)) {
                        // The label is 1-based, so index 0 with a photo named "a.jpg" reads "1.
                        // a.jpg".
                        Text(
                            "${index + 1}. ${photo.displayName()}",
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Text(
                            formatSize(photo.sizeBytes),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // `busy` is read on each recomposition, so Remove is disabled while an import
                    // is in progress; a click passes this row's photo to `viewModel.remove`.
                    AppButton(
                        "Remove",
                        onClick = { viewModel.remove(photo) },
                        style = ButtonStyle.Quiet,
                        size = ButtonSize.Small,
                        enabled = !(state as ImportUiState).busy,
                    )
                }
            }

            else -> {
                val section = owner as SheetSection
                SectionHeading("\ud83d\udcdd", section.title)
                // The line under the heading is the label that `SectionTypes.describe` returns for
                // the section's type.
                Text(
                    SectionTypes.describe(section.type).label,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                val intro = section.intro
                // A blank intro is skipped together with its spacer, so no stray gap appears; the
                // body check below works the same way.
                if (!intro.isBlank()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        intro,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                val body = section.body
                if (!body.isBlank()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    BodyText(body)
                }
                val extra = section.extra
                if (extra != null) {
                    SectionExtra(extra)
                }
                @Suppress("UNCHECKED_CAST")
                val onToggle = state as (String) -> Unit
                section.questions.forEachIndexed { questionIndex, question ->
                    // Expanded questions are tracked by a "sec<section>:<question>" key.
                    val key = "sec$index:$questionIndex"
                    val expanded = (item as Set<*>).contains(key)
                    // The card number is 1-based, and its toggle sends the same key that was
                    // checked just above.
                    QuestionCard(
                        questionIndex + 1,
                        question,
                        expanded,
                        { onToggle("sec$index:$questionIndex") },
                    )
                }
            }
        }
    }
}
