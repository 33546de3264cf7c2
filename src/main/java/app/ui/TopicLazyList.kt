/*
 * Fills a lazy list by handing the match state, its items and the click handlers to matchRows.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.exam.ExamPair
import app.match.MatchState as TopicState

/** The `LazyColumn` content block — registers one item per entry of the list. */
internal class TopicLazyList(
    private val state: TopicState, private val items: ArrayList<Any?>,
    private val onItemClick: (Any?) -> Unit, private val onItemLongClick: (Any?) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // Keys are the positions of state.topics, so three topics give [0, 1, 2], independent of
        // the size of items.
        val keys = state.topics.indices.toList()
        @Suppress("UNCHECKED_CAST")
        lazyListScope.matchRows(keys, state, items as ArrayList<ExamPair>, onItemClick, onItemLongClick)
    }
}
