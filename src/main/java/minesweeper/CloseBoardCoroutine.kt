package minesweeper

import kotlinx.coroutines.DisposableHandle
import androidx.compose.foundation.interaction.Interaction as i_2
import androidx.compose.foundation.interaction.MutableInteractionSource as j_2

/**
 * Calls source.a(key) first, then disposes onDone only when one was given.
 */
internal suspend fun closeBoard(source: j_2, key: i_2, onDone: DisposableHandle?) {
    source.emit(key)
    if (onDone != null) {
        onDone.dispose()
    }
}
