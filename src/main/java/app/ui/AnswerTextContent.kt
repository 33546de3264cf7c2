/*
 * Renders one written question-and-answer item in Compose, picking the view from kind. 0 shows
 * only the question as a padded title. Any other value shows a small accent-coloured "Reference
 * answer" label, a 4dp gap, then the answer text. All other colours come from the Material theme.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.ChapterColors
import worksheet.Written as AnswerBody

class AnswerTextContent(val answer: AnswerBody, val kind: Int) {
  @Composable
  fun Content() {
    // Only 0 is singled out, so negative or unknown kinds also get the answer view.
    when (kind) {
        0 -> Text(text = answer.question, modifier = Modifier.padding(18.dp), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
        else -> Column(modifier = Modifier.padding(16.dp)) {
  Text(text = "Reference answer", color = ChapterColors.accent, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelSmall)
  Spacer(modifier = Modifier.height(4.dp))
  Text(text = answer.answer, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
}
    }
  }
}
