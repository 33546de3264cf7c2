@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package minesweeper

import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.relocation.scrollIntoView

/**
 * Scrolls node into view: scrollIntoView with no rect, so the whole node.
 */
internal suspend fun syncState(node: FocusableNode) {
    node.scrollIntoView(null)
}
