package app.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import worksheet.SheetQuestion

/** A list's heading with an optional line under it (e.g. "Your classes" / whose classes show). */
@Composable
fun SectionHeader(title: String, subtitle: String?) {
    Column(Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 4.dp)) {
        Text(title, color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        if (subtitle != null) {
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** A section's lines as body text, under its [title] when there is one. */
@Composable
fun ContentSection(lines: List<String>, title: String?) {
    Column(Modifier.fillMaxWidth()) {
        SectionTitle(title)
        for (line in lines) BodyText(line)
    }
}

/** A passage or body of text inside a section. */
@Composable
fun BodyText(text: String) {
    Text(text, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
}

/**
 * Question [number] of a section; tapping it runs [onToggle], and while [expanded] its answer
 * shows under it.
 */
@Composable
fun QuestionCard(number: Int, question: SheetQuestion, expanded: Boolean, onToggle: () -> Unit) {
    Surface(
        Modifier.fillMaxWidth().padding(top = 8.dp).clickable(onClick = onToggle),
        shape = RoundedCornerShape(10.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Column(Modifier.padding(12.dp)) {
            Text("$number. ${question.question}", style = MaterialTheme.typography.bodyMedium)
            if (expanded) {
                Text(
                    question.answer,
                    modifier = Modifier.padding(top = 6.dp),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
