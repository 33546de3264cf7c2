/*
 * Renders one chapter note as a lazy list item and picks its form by kind: 0 shows the note's
 * image, 1 shows its keyword list, and any other value shows its body text in a container.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui2.ContainerBox
import app.ui2.KeyTermsList
import app.ui2.RemoteImage
import app.study.model.ChapterNote

@Composable
internal fun LazyItemScope.LectureItemContent(
    n: ChapterNote,
    kind: Int
) = when (kind) {
    0 -> RemoteImage(n.image, 220, null)
    1 -> KeyTermsList(n.keywords)
    else -> ContainerBox {
        Text(
            text = n.body,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}
