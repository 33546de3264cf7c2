@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package minesweeper

import androidx.compose.foundation.FocusableNode as K_2
import androidx.compose.foundation.relocation.scrollIntoView

/**
 * Scrolls node into view: scrollIntoView with no rect, so the whole node.
 */
internal suspend fun syncState(node: K_2) {
    node.scrollIntoView(null)
}
