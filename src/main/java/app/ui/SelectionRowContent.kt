/*
 * Adds rows to a lazy list. Tree nodes each get one row with open, edit and delete handlers. Match
 * pairs get two-column rows: a left tile and a shuffled right tile, each reporting its own index
 * when tapped.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.exam.ExamPair as MatchPair
import app.match.MatchState as MatchRound
import app.quiz.parse.TextValue as TreeNode
import app.ui.ContentUi as TreeUiState
import app.ui2.PracticeQuestionViews.showMatchTile as MatchTile
import app.ui2.ScreenLayouts.itemRow as TreeNodeRow

fun LazyListScope.treeNodeItems(
    nodes: List<TreeNode>,
    state: TreeUiState,
    onOpen: (TreeNode) -> Unit,
    onEdit: (TreeNode) -> Unit,
    onDelete: (TreeNode) -> Unit,
) {
    // No key is given, so rows are identified by their position in nodes.
    items(nodes) { node ->
        TreeNodeRow(node, state, onOpen, onEdit, onDelete)
    }
}

fun LazyListScope.matchRows(
    leftOrder: List<Int>,
    match: MatchRound,
    pairs: ArrayList<MatchPair>,
    onSelectLeft: (Int) -> Unit,
    onSelectRight: (Int) -> Unit,
) {
    // Each entry is an index into pairs. It picks the left text and, through rightOrder, the pair
    // whose right text sits beside it. For example, with left 2 and rightOrder [1, 2, 0], the row
    // shows pairs[2].left next to pairs[0].right.
    items(leftOrder) { left ->
        // The right column shows the item shuffled into this row, or the row's own item if none.
        val right = match.rightOrder.getOrElse(left) { left }
        // Both tiles take weight 1f, so each gets half the row width.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // A missing pair index shows an empty label instead of failing.
            MatchTile(
                pairs.getOrNull(left)?.left ?: "",
                left in match.matched,
                match.selectedLeft == left,
                Modifier.weight(1f),
            ) { onSelectLeft(left) }
            // The right tile is never drawn as selected; only its matched state marks it.
            MatchTile(
                pairs.getOrNull(right)?.right ?: "",
                right in match.matched,
                false,
                Modifier.weight(1f),
            ) { onSelectRight(right) }
        }
    }
}
