package app.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** A small decorative icon drawn from [icon] at the size [modifier] gives it. */
@Composable
fun Badge(icon: Painter, modifier: Modifier = Modifier) {
    // Decorative: the text beside it says what it means, so screen readers skip it.
    Image(painter = icon, contentDescription = null, modifier = modifier)
}

/** A tinted pill with a short status line of a field editor; a null [label] draws nothing. */
@Composable
fun FieldEditorBadge(label: String?) {
    if (label == null) return
    Surface(
        shape = RoundedCornerShape(10.dp),
        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
    ) {
        Text(
            label,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/** A section's one-line title in the accent colour; a null [text] draws nothing. */
@Composable
fun SectionTitle(text: String?) {
    if (text == null) return
    Text(
        text,
        modifier = Modifier.padding(vertical = 4.dp),
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelLarge,
    )
}
