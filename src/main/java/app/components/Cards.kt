package app.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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

/** A surface card around [content], the frame of a study item. */
@Composable
fun SectionCard(content: @Composable () -> Unit) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.surface) {
        Column(Modifier.padding(14.dp)) { content() }
    }
}

/** A one-line card with [text], such as the level band that heads a run of worksheet sections. */
@Composable
fun TextCard(text: String) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)) {
        Text(
            text,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/** A card listing [items] one per line, each drawn as its text. */
@Composable
fun ListCard(items: List<*>) {
    SectionCard {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            for (item in items) {
                Row {
                    Text("•", modifier = Modifier.width(16.dp), color = MaterialTheme.colorScheme.primary)
                    Text(item.toString(), style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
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
