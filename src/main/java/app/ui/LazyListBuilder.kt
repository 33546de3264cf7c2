/*
 * Fills a lazy list with one TreeNodeRow per item, sharing drawingsReady and the tap, edit and
 * delete callbacks.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.quiz.parse.TextValue as Card
import app.quiz.parse.TextValue as Chip
import app.ui.ContentUi as SelectionState
import app.ui2.ScreenLayouts.itemRow as TreeNodeRow

// Lists the rows with a key per item, so rows are matched by identity.
internal class LazyListBuilder(val items:List<Chip>, val drawingsReady:SelectionState, private val onItemTap:(Card) -> Unit, private val onItemEdit:(Card) -> Unit, private val onItemDelete:(Card) -> Unit) : (LazyListScope) -> Unit {
    override fun invoke(window:LazyListScope) {
        val keyOf = StateUpdateLambda(8)
        val content:List<Chip> = items
        // Keys from StateUpdateLambda(8) are forced non-null with !!, so an item it maps to null
        // throws; Compose also rejects duplicate keys.
        window.items(
            count = content.size,
            key = { keyOf(content[it])!! },
            contentType = ListItemGetter(1, content),
            itemContent = { TreeNodeRow(content[it], drawingsReady, onItemTap, onItemEdit, onItemDelete) },
        )
    }
}
