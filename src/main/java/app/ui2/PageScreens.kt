@file:JvmName("PageScreens")

package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.InputChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.study.model.Sheet
import app.theme.AppColors
import billing.Deck

/** What "Fill missing" can add to the chapter, each ticked when it is picked. */
@Composable
fun OptionList(options: List<Sheet>, selected: Set<*>) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        for (option in options) {
            val label = when (option) {
                Sheet.QUIZ -> "Quiz"
                Sheet.COMPLETE -> "Complete notes"
                Sheet.STUDY -> "Study cards"
            }
            // The picked kinds may be held as the sheets themselves or by their lower-case names.
            val on = option in selected || option.name.lowercase() in selected
            Text(
                "${if (on) "✓" else "·"}  $label",
                color = if (on) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/** The account's AI credits: what is left of the month with a bar of what is used, and the top-up balance. */
@Composable
fun DeckPage(deck: Deck?) {
    // Credits not fetched yet show nothing.
    if (deck == null) return
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("AI CREDITS", color = AppColors.Accent, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
        Text("${deck.remaining} of ${deck.allotted} left this month", style = MaterialTheme.typography.titleMedium)
        // An allowance of zero draws an empty bar rather than dividing by zero.
        val used = if (deck.allotted > 0) (deck.used.toFloat() / deck.allotted).coerceIn(0f, 1f) else 0f
        LinearProgressIndicator(progress = { used }, modifier = Modifier.fillMaxWidth().height(6.dp), color = AppColors.Accent)
        if (deck.addon > 0) {
            Text("${deck.addon} top-up credits", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * A row of chips, one per item and labelled with it: tapping a chip hands its item to [onSelect],
 * its ✕ hands it to [onChange]. [enabled] false locks them all.
 */
@Composable
fun ChipGroups(list: List<Any?>, onSelect: (Any?) -> Unit, onChange: (Any?) -> Unit, enabled: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        for (item in list) {
            InputChip(
                selected = false,
                onClick = { onSelect(item) },
                label = { Text(item.toString()) },
                enabled = enabled,
                trailingIcon = { Text("✕", Modifier.clickable(enabled = enabled) { onChange(item) }) },
            )
        }
    }
}
