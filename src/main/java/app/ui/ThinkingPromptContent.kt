/*
 * Renders one section of a worksheet chosen by caseIndex: 0 shows the bonus doodle prompt, and any
 * other value lists the short-answer questions. Both paths start with a TitledSection header and
 * read only from the Worksheet.
 */
package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.ChapterColors
import app.ui2.TitledSection
import worksheet.Worksheet

class ThinkingPromptContent(
    private val prompt: Worksheet,
    private val caseIndex: Int
) {

    @Composable
    operator fun invoke() {
        when (caseIndex) {
            0 -> {
                TitledSection("🌟", "Bonus doodle")

                Text(
                    prompt.doodlePrompt,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            else -> {
                TitledSection("💭", "Think it through")

                // Questions are numbered from 1 in list order, so index 0 shows as "1.". Each
                // question sits in a full-width row with 8dp above it, top-aligned so a wrapped
                // question keeps its number beside its first line.
                prompt.shortAnswer.forEachIndexed { i, question ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        val s = (i + 1).toString() + "."

                        // The number sits in a fixed 28dp column, so the question texts line up
                        // even when the numbers reach two digits.
                        Text(
                            s,
                            Modifier.width(28.dp),
                            color = ChapterColors.accent,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        Text(
                            question,
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }
}
