/*
 * Draws one optional string in a style chosen by `kind`. The kinds cover editor badges, padded
 * card text, a semibold label, a section title and, for any other value, an error banner. Kinds 0
 * and 1 both produce the same badge call. Branches that use Text directly show a null string as
 * empty, while the badge and title calls receive the null as it is.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.components.FieldEditorBadge
import app.components.SectionTitle

/** Content slots that each show one string: badges, card text, a button label, a title or an error banner. */
class TextBlockLambda(
    val kind: Int,
    val text: String?,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> FieldEditorBadge(label = text)
            1 -> FieldEditorBadge(label = text)
            // Card body text uses the small body style inside 14 dp padding.
            2 -> {
                val body = MaterialTheme.typography.bodySmall
                Text(
                    text ?: "",
                    Modifier.padding(14.dp),
                    style = body
                )
            }

            // This is a semibold label with no padding or set style, so the surrounding layout
            // decides its size.
            3 -> {
                Text(
                    text ?: "",
                    fontWeight = FontWeight.SemiBold
                )
            }

            // The section title receives the text as it is, so a null is passed through.
            4 -> SectionTitle(text)
            else -> Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.errorContainer)
                    .padding(14.dp)
                    .semantics { liveRegion = LiveRegionMode.Polite }
            ) {
                // The banner fills the width on a rounded error-container background and is marked
                // as a polite live region, so accessibility services announce changes without
                // interrupting speech in progress.
                Text(
                    text ?: "",
                    color = MaterialTheme.colorScheme.onErrorContainer,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
