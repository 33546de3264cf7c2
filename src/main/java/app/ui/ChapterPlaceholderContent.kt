/*
 * Shows a chapter title in one of several text layouts picked by an integer variant, which mostly
 * differ in padding, type style and colour. Two variants do more than restyle the title: variant 3
 * embeds it in a two-line prompt, and variant 7 shows a label looked up from it. Any variant
 * outside 0 to 11 falls through to the same look as variant 4.
 */
package app.ui

import app.theme.ChapterColors
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * The caller picks the layout by number; for example, -1 or 12 reaches the else branch, which has
 * variant 4's 10dp padding, onSurface colour and bodyMedium style.
 */
@Composable
fun ChapterPlaceholderContent(variant: Int, chapterTitle: String) {
    when (variant) {
        // Padding comes before verticalScroll, so the 10dp inset stays outside the scrolling area
        // and only the text inside it scrolls when its height is limited.
        0 -> Text(
            text = chapterTitle,
            modifier = Modifier
                .padding(10.dp)
                .verticalScroll(rememberScrollState()),
            style = MaterialTheme.typography.bodySmall,
        )

        1 -> Text(
            text = chapterTitle,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            style = MaterialTheme.typography.bodyMedium,
        )

        // Matches variant 1 except for 9dp instead of 10dp vertical padding.
        2 -> Text(
            text = chapterTitle,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 9.dp),
            style = MaterialTheme.typography.bodyMedium,
        )

        // Here chapterTitle is used as a word inside a sentence, so a title of "Notes" yields
        // "This chapter has no Notes yet." rather than the title alone.
        3 -> Column(
            modifier = Modifier.padding(16.dp),
        ) {
            Text(
                text = "✨  Fill in what's missing",
                color = ChapterColors.Highlight,
                style = MaterialTheme.typography.titleSmall,
            )
            // A 4dp gap keeps the highlighted heading visually apart from the explanatory line
            // below it.
            Spacer(Modifier.height(4.dp))
            Text(
                text = "This chapter has no $chapterTitle yet." +
                    " ExampleApp can write them from what's here.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        4 -> Text(
            text = chapterTitle,
            modifier = Modifier.padding(10.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )

        // Variants 5 and 6 pass no modifier, colour or style, so the text takes the surrounding
        // default text style with no padding.
        5 -> Text(text = chapterTitle)
        6 -> Text(text = chapterTitle)

        // The title is used as a key here; the visible text is the emoji plus whatever
        // LanguageCatalog.labelFor returns for it.
        7 -> Text(text = "🔁 Try ${LanguageCatalog.labelFor(chapterTitle)}")

        8 -> Text(
            text = chapterTitle,
            modifier = Modifier.padding(12.dp),
            style = MaterialTheme.typography.bodyMedium,
        )

        // The heading semantics lets screen readers treat this small accent-coloured text as a
        // heading when navigating.
        9 -> Text(
            text = chapterTitle,
            modifier = Modifier
                .padding(12.dp)
                .semantics { heading() },
            color = ChapterColors.accent,
            style = MaterialTheme.typography.bodySmall,
        )

        10 -> Text(
            text = chapterTitle,
            modifier = Modifier.padding(14.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
        )

        11 -> Text(
            text = chapterTitle,
            modifier = Modifier.padding(12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )

        else -> Text(
            text = chapterTitle,
            modifier = Modifier.padding(10.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
