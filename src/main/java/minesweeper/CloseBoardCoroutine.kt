package minesweeper

import kotlinx.coroutines.DisposableHandle
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource

/**
 * Calls source.emit(key) first, then disposes onDone only when one was given.
 */
internal suspend fun closeBoard(source: MutableInteractionSource, key: Interaction, onDone: DisposableHandle?) {
    source.emit(key)
    if (onDone != null) {
        onDone.dispose()
    }
}
