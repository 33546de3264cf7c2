package app.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui2.AssertionReasonQuestion
import app.ui2.ChoiceQuestion
import app.ui2.OpenQuestion
import app.ui2.QuestionContent
import worksheet.ChoiceItem
import worksheet.Relation
import worksheet.Written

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
 * Question [number] of a worksheet section: a choice, assertion-reason or written item. While
 * [expanded] its answer shows; its "Show the answer" runs [onToggle].
 */
@Composable
fun QuestionCard(number: Int, question: Any?, expanded: Boolean, onToggle: () -> Unit) {
    val shown = when (question) {
        is ChoiceItem -> ChoiceQuestion(question.text, question.explanation, question.options, question.correctIdx)
        is Relation -> AssertionReasonQuestion(question.assertion, question.reason, question.answer, question.correctIdx)
        is Written -> OpenQuestion(question.question, question.answer)
        else -> OpenQuestion(question.toString(), "")
    }
    QuestionContent(number, shown, expanded, onToggle)
}
