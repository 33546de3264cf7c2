package app.ui2

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** A small text button that shows a single symbol, such as the reading header's ⚑. */
@Composable
fun SymbolButton(onClick: () -> Unit, text: String) {
    TextButton(onClick = onClick) {
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.titleMedium)
    }
}
