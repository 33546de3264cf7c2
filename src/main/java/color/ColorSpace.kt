@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package color

// Compose keeps the model as a ColorModel value class, whose constructor is internal to ui-graphics.
import androidx.compose.ui.graphics.colorspace.ColorModel

/**
 * A color space identified by its [id], [model] and [name].
 */
abstract class ColorSpace(
    /** The ID of this color space, from -1 to 63 (inclusive). */
    val id: Int,
    /** The color model of this color space. */
    val model: Long,
    /** The name of the color space; it must not be empty. */
    val name: String
) {
    init {
        require(name.isNotEmpty()) { "The name of a color space cannot be null and must contain at least 1 character" }
        // (1 shl 6) - 1 is 63, so ids fit in six bits, with -1 also allowed.
        require(!(id < -1 || id > (1 shl 6) - 1)) { "The id must be between -1 and 63" }
    }

    open val isWideGamut: Boolean
        get() = false

    abstract fun getMinimum(component: Int): Float

    abstract fun getMaximum(component: Int): Float

    abstract fun getLuminance(r: Float, g: Float, b: Float): Float

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        // Comparing javaClass means instances of different subclasses are never equal, which keeps
        // equals symmetric.
        if (o == null || javaClass != o.javaClass) {
            return false
        }

        val that = o as ColorSpace

        return if (id != that.id) {
            false
        } else if (name != that.name) {
            false
        } else {
            // Models are compared as ColorModel values rather than by plain Long equality.
            ColorModel(model) == ColorModel(that.model)
        }
    }

    abstract fun toColorLong(r: Float, g: Float, b: Float): Long

    abstract fun transform(
        v1: Float,
        v2: Float,
        v3: Float,
        a: Float,
        destination: ColorSpace,
    ): Long

    /**
     * Hashes the same three fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + id
        return result
    }

    /**
     * Final, so every subclass prints name, id and model name in one format.
     */
    final override fun toString(): String {
        return "$name (id=$id, model=${ColorModel(model)})"
    }

}
