/*
 * Builds the Compose pieces of the chapter and search sheets: full-width grey labels, rounded
 * clickable cards, a count header and a chapter view. ClickableExpander wraps ChapterRow, which
 * shows the chapter's trimmed title as the only item of a padded lazy list.
 * ItemActions.ItemsSection is the public entry for search results. It forwards to the private
 * ItemsSection, which appends a header and one card per hit to a caller's LazyListScope, so it has
 * to run inside a lazy list's content block.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.quiz.parse.TreeChapter as LocalChapter
import app.theme.ChapterColors
import search.TextItem as ChapterEntry
import app.ui.SearchCallbacks as ChapterCallbacks

// Span style for the text added by appendStyled.
private val labelStyle = SpanStyle(color = ChapterColors.accent, fontWeight = FontWeight.Medium)

@Composable
fun Label(label: String) {
  Text(
    label,
    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp),
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    style = MaterialTheme.typography.bodyMedium,
  )
}

/**
 * The card hands its entry to onClick, not the shown title, so callers tell hits apart by entry.
 */
@Composable
fun ClickableText(entry: ChapterEntry, title: String, onClick: (ChapterEntry) -> Unit) {
  Surface(
    modifier = Modifier.fillMaxWidth().clickable(onClick = { onClick(entry) }),
    shape = RoundedCornerShape(14.dp),
    color = MaterialTheme.colorScheme.surfaceVariant,
  ) {
    Text(title, modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp))
  }
}

@Composable
private fun ChapterRow(chapter: LocalChapter, cb: ChapterCallbacks) {
  // Trimmed so leading or trailing spaces in the title do not show in the label.
  val title = chapter.title.trim()
  LazyColumn(
    modifier = Modifier.fillMaxWidth(),
    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    item { Label(title) }
  }
}

@Composable
fun OpenButton(onOpen: () -> Unit) {
  Surface(
    modifier = Modifier.fillMaxWidth().clickable(onClick = onOpen),
    shape = RoundedCornerShape(16.dp),
    color = MaterialTheme.colorScheme.surfaceVariant,
  ) {
    Text("Open", modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp))
  }
}

// The whole chapter view on the background colour.
@Composable
fun ClickableExpander(chapter: LocalChapter, cb: ChapterCallbacks, modifier: Modifier) {
  Surface(
    modifier = modifier.fillMaxWidth(),
    color = MaterialTheme.colorScheme.background,
  ) {
    ChapterRow(chapter, cb)
  }
}

/**
 * Joins label and count with a middle dot; for example, "Notes" and 3 give "Notes · 3".
 */
@Composable
fun CountLabel(label: String, n: Int) {
  Text(
    "$label · $n",
    modifier = Modifier.padding(top = 8.dp),
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    style = MaterialTheme.typography.labelLarge,
  )
}

// One group as a header row with its count and one card per entry beneath
// it; an empty group adds nothing.
private fun ItemsSection(
  tab: LazyListScope,
  key: String,
  entries: List<ChapterEntry>,
  label: String,
  cb: ChapterCallbacks,
) {
  if (entries.isEmpty()) return
  // Header keys carry an "h:" prefix so they stay apart from the entry keys of the same section.
  tab.item(key = "h:$key") {
    CountLabel(key, entries.size)
  }
  // Keys join the section key and entry id, for example "Quiz:42". Lazy list keys must be unique,
  // so an id may occur only once per section and section keys must differ.
  tab.items(entries, key = { entry -> "$key:${entry.id}" }) { entry ->
    ClickableText(entry, label) { cb.onHit(it) }
  }
}

private fun AnnotatedString.Builder.appendStyled(text: String) {
  pushStyle(labelStyle)
  append(text)
  pop()
}

/** The search list's sections: a header with the count and one card per hit (see ItemsSection). */
object ItemActions {
    /** Adds the [title] section of [hits] to [scope]; each card shows [query] and opens its hit. */
    @JvmStatic
    fun ItemsSection(scope: LazyListScope, title: String, hits: List<ChapterEntry>, query: String, callbacks: ChapterCallbacks) {
        // The arguments are reordered: title becomes the section key and header text, and query
        // becomes the text on every card.
        app.ui.ItemsSection(scope, title, hits, query, callbacks)
    }
}
