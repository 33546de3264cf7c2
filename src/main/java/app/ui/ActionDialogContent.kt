package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Titles and messages of the branch edit dialogs.

@Composable
private fun EditTitle(item: BranchEditUi) {
  Text("Edit ${item.kind()}")
}

@Composable
private fun KindTitle(item: BranchEditUi) {
  // Only the first character is uppercased, so "branch" becomes "Branch"; an empty kind stays
  // empty.
  Text(item.kind().replaceFirstChar { c -> c.uppercase() })
}

// Explains what a rename moves; when the new name already exists the
// branches are merged.
@Composable
private fun RenameMessage(item: BranchEditUi) {
  val sb = StringBuilder()
  sb.append("Renaming moves ${item.preview.summary()}")
  if (item.merging) {
    sb.append(
      " into the ${item.kind()} already called “${item.name.trim()}”. "
    )
    sb.append("Anything already there is kept.")
  } else {
    sb.append(".")
  }
  Text(
    sb.toString(),
    modifier = Modifier.padding(12.dp),
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    style = MaterialTheme.typography.bodySmall,
  )
}

@Composable
private fun DeleteTitle(item: BranchEditUi) {
  // path.last() throws on an empty path, so a delete dialog needs at least one path segment.
  Text("Delete " + item.path.last() + "?")
}

@Composable
private fun DeleteMessage(item: BranchEditUi) {
  Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
    Text(
      "This removes " + item.preview.summary() + " from " + item.path.last() + "."
    )
    Text(
      "Every chapter under it goes too — its notes, quiz, worksheet, practice decks, " +
        "vocabulary, mind map and any planned sessions. It cannot be undone here.",
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      style = MaterialTheme.typography.bodySmall,
    )
  }
}

/** The name field's label in the branch edit form: the branch's kind, capitalised. */
@Composable
internal fun BranchNameLabel(item: BranchEditUi) = KindTitle(item)

/** What a rename of the branch moves, shown under the name field of the branch edit form. */
@Composable
internal fun BranchSummary(item: BranchEditUi) = RenameMessage(item)
