package minesweeper

import kotlinx.coroutines.DisposableHandle
import u.i_2
import u.j_2

/**
 * Calls source.a(key) first, then disposes onDone only when one was given.
 */
internal suspend fun closeBoard(source: j_2, key: i_2, onDone: DisposableHandle?) {
    source.a(key)
    if (onDone != null) {
        onDone.dispose()
    }
}
