package minesweeper

import minesweeper.K_2

/**
 * Forwards node to a3.o_2.a with a null second argument.
 */
internal suspend fun syncState(node: K_2) {
    a3.o_2.a(node, null)
}
