package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Kind 0 shows the content as it is; any other kind wraps it in a padded column. */
class SectionContent(private val content: @Composable () -> Unit, private val kind: Int) {
        @Composable
        operator fun invoke() {
            // Kind 0 adds no spacing of its own; every other value, including negatives, gets 16dp
            // padding.
            if (kind == 0) content() else Column(modifier = Modifier.padding(16.dp)) { content() }
        }
    }
