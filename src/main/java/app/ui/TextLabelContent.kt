/*
 * Draws one centred day label from ListHelpers.dayLabels, in the accent colour when selected and
 * in the muted surface colour otherwise.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.ChapterColors

@Composable
private fun TextLabelContent(selected: Boolean, index: Int) {
  // The index must lie within dayLabels, or the lookup throws.
  val label = ListHelpers.dayLabels[index]
  val style = MaterialTheme.typography.labelSmall
  val color = if (selected) ChapterColors.accent else MaterialTheme.colorScheme.onSurfaceVariant
  Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
    Text(text = label, color = color, style = style)
  }
}
