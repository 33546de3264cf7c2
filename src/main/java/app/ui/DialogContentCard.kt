package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.action.Confirm
import app.theme.TonContext

/**
 * The assistant's confirm card body, as DialogContent (kind 0, a left-out compose lambda class) lays
 * it out: the action's summary, then "Not now" and, at the end of the row, "Delete" for a
 * destructive action or "Do it".
 */
@Composable
fun DialogContent(action: Confirm, callbacks: AssistantCallbacks, destructive: Boolean) {
    Column(Modifier.padding(14.dp)) {
        Text(action.summary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyLarge)
        Row(Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.End) {
            // "Not now" always dismisses, whatever the action is.
            OptionButton("Not now", callbacks.onCancel, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
            OptionButton(
                if (destructive) "Delete" else "Do it",
                callbacks.onConfirm,
                Modifier.padding(start = 8.dp),
                style = if (destructive) ButtonStyle2.Danger else ButtonStyle2.Primary,
                size = ButtonSize.Small,
            )
        }
    }
}

/**
 * An assistant result row, as DialogContent (kind 1) lays it out: a ✓ when [successful], the
 * [title] (tinted when successful) and an optional [subtitle] under it.
 */
@Composable
fun DialogContent(title: String, subtitle: String?, successful: Boolean) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(20.dp), contentAlignment = Alignment.Center) {
            if (successful) Text("✓", color = TonContext.doneTint)
        }
        Column {
            Text(
                title,
                color = if (successful) TonContext.doneTint else MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium,
            )
            // A null subtitle draws nothing; an empty one still takes its line.
            if (subtitle != null) {
                Text(
                    subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
