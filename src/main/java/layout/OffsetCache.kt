/*
 * Caches one value per instance. A TextLayout-backed instance remembers the last measured
 * horizontal position under a key built from offset, affinity and side. A step-backed instance
 * adds what its step consumes to cachedOffset. Each method casts target to its own kind, so
 * calling the other method throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package layout

import androidx.compose.ui.text.android.TextLayout
import androidx.compose.ui.text.android.getLineForOffset

/**
 * Single-slot cache for one measured offset. target holds a TextLayout or a suspend step
 * function, depending on which constructor built it.
 */
class OffsetCache {
    @JvmField
    var cachedOffset: Float = 0.0f

    @JvmField
    var cachedKey: Int

    @JvmField
    val target: Any

    constructor(cachedKey: Int, step: suspend (Float) -> Float) {
        this.cachedKey = cachedKey
        target = step
    }

    constructor(layout: TextLayout) {
        target = layout
        // -1 marks the slot empty, since keys from measureOffset are never negative for
        // non-negative offsets.
        cachedKey = -1
    }

    fun measureOffset(offset: Int, useBoundaryAffinity: Boolean, shouldCacheResult: Boolean, preferEnd: Boolean): Float {
        val c = target as TextLayout
        val isAtBoundary = useBoundaryAffinity && run {
            val line = c.layout.getLineForOffset(offset, useBoundaryAffinity)
            offset == c.layout.getLineStart(line) || offset == c.getLineEnd(line)
        }
        // Each offset owns four cache slots, one per (preferEnd, isAtBoundary) combination.
        val keyOffset = offset * 4
        // Example: offset 5 with preferEnd true and not at a boundary gives 5 * 4 + 1 = 21.
        val key =
            keyOffset +
            (if (preferEnd) {
                if (isAtBoundary) 0 else 1
            } else {
                if (isAtBoundary) 2 else 3
            })

        var measuredValue = 0.0f
        return if (cachedKey == key) {
            measuredValue = cachedOffset

            measuredValue
        } else {
            measuredValue = if (preferEnd) c.getPrimaryHorizontal(offset, useBoundaryAffinity) else c.getSecondaryHorizontal(offset, useBoundaryAffinity)

            // Without shouldCacheResult the value is measured, but the slot keeps its previous
            // entry.
            if (shouldCacheResult) {
                cachedKey = key

                cachedOffset = measuredValue
            }

            measuredValue
        }
    }

    suspend fun addOffset(delta: Float) {
        val consumed = (target as suspend (Float) -> Float).invoke(delta)
        cachedOffset += consumed
    }
}
