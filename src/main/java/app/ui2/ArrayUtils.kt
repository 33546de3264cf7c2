/*
 * Helpers that work on a slice of an object array, given by a start index and a length, plus a
 * memory estimate for a bitmap. The slice helpers do no bounds checks, so callers must keep
 * fromIndex + length within the array.
 */
package app.ui2

import android.graphics.Bitmap

object ArrayUtils {
    /**
     * Compares elements with equals, one by one; a length that differs from target.size returns
     * false before any element is read.
     */
    fun rangeEquals(source: Array<Any?>, fromIndex: Int, length: Int, target: List<Any?>): Boolean {
        if (length != target.size) return false
        for (i in 0 until length) {
            if (source[fromIndex + i] != target[i]) return false
        }
        return true
    }

    fun rangeToString(source: Array<Any?>, fromIndex: Int, length: Int, self: Collection<Any>): String {
        // The capacity guesses two brackets plus about three characters per element; an element
        // that is the collection itself prints as a marker instead of recursing into its own
        // toString.
        val sb = StringBuilder(2 + 3 * length)
        sb.append("[")
        for (i in 0 until length) {
            if (i > 0) sb.append(", ")
            val e = source[fromIndex + i]
            sb.append(if (e === self) "(this Collection)" else e)
        }
        sb.append("]")
        return sb.toString()
    }

    fun fillNulls(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
        for (i in fromIndex until toIndex) array[i] = null
    }

    fun allocationSize(bitmap: Bitmap): Int {
        // A recycled bitmap fails with IllegalStateException; in the fallback, for example, a 100
        // x 50 RGB_565 bitmap gives 100 * 50 * 2 = 10,000 bytes.
        check(!bitmap.isRecycled) {
            "Cannot obtain size for recycled bitmap: $bitmap [${bitmap.width} x ${bitmap.height}] + ${bitmap.config}"
        }
        return try {
            bitmap.allocationByteCount
        } catch (e: Exception) {
            // fallback to bitmap size if something goes wrong
            bitmap.width * bitmap.height * when (bitmap.config) {
                Bitmap.Config.ALPHA_8 -> 1
                Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
                Bitmap.Config.RGBA_F16 -> 8
                else -> 4 // default for ARGB_8888 or HARDWARE
            }
        }
    }
}
