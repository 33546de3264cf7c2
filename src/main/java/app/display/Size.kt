package app.display

import coil.size.Dimension
import coil.size.Dimension.Undefined

/**
 * Data class, so two sizes are equal when both width and height are equal.
 */
data class Size(val width: Dimension, val height: Dimension) {
    companion object {
        /**
         * Shared placeholder with the Undefined value on both sides.
         */
        val UNDEFINED = Size(Undefined, Undefined)
    }
}
