package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.ChapterColors

// A centred check mark, tinted when checked.
class CheckMark(
    private val checked: Boolean,
) : @Composable () -> Unit {
    /** The erased Function2 entry the JVM calls, which the Compose compiler leaves out of a class of a composable type. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(composer: Any?, changed: Any?): Any? =
        (@Composable { invoke() } as (Any?, Any?) -> Any?)(composer, changed)


    @Composable override fun invoke() {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The mark is always drawn and only its colour changes, so checking never shifts the
            // layout.
            Text("✓", color = if (checked) ChapterColors.checked else MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
