package app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.sync.SyncPreview

/**
 * What the class edit form's save does, under the name field: what the class holds and who reads
 * it, and, when the new name is taken, that the two classes merge and nothing there is lost.
 */
@Composable
internal fun ClassPreviewBody(state: ClassEditUi) {
    val preview = state.preview
    val text = buildString {
        append("“${preview.name}” holds ")
        append(if (preview.chapters == 1) "1 chapter" else "${preview.chapters} chapters")
        append(" · ")
        append(if (preview.cards == 1) "1 card" else "${preview.cards} cards")
        if (preview.learners > 0) {
            append(if (preview.learners == 1) ", read by 1 learner" else ", read by ${preview.learners} learners")
        }
        append(".")
        if (state.merging) {
            append(" Saving moves it into the class already called “${state.name.trim()}”. Anything already there is kept.")
        }
    }
    Text(
        text,
        modifier = Modifier.padding(12.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
}

/**
 * What the chapter edit form's save does: how many cards move and, when the destination already
 * holds a chapter, that the two merge and what is already there is kept.
 */
@Composable
internal fun ChapterPreviewBody(preview: SyncPreview) {
    val text = buildString {
        append(if (preview.cards == 1) "1 card will move" else "${preview.cards} cards will move")
        if (preview.merges) {
            append(", into a chapter that already has content")
            if (preview.existingCards > 0) append(" — what is already there is kept")
        }
        append(".")
    }
    Text(
        text,
        modifier = Modifier.padding(12.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
}
