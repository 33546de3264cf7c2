package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.study.model.Grouping
import app.study.model.ItemList
import app.ui2.ContainerBox
import app.ui2.HighlightedPanel

/**
 * Item content for a lazy `items(...)` list. Kind 0 shows an entry of an [ItemList] inside a
 * [ContainerBox]; any other kind shows a diagram of a [Grouping].
 */
class ListItemRenderer(
    private val kind: Int,
    private val source: Any,  // kind 0: ItemList, other kinds: Grouping
) {
    val content: @Composable LazyItemScope.(Int) -> Unit = { i ->
        if (kind == 0) {
            // i indexes sections for kind 0 and diagrams otherwise; the cast throws if source
            // doesn't match kind.
            val section = (source as ItemList).sections[i]
            ContainerBox { StudyContentLambda(24, section)() }
        } else {
            HighlightedPanel((source as Grouping).diagrams[i])
        }
    }
}
