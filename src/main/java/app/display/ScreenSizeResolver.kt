/*
 * Coil size resolver that asks for a square image as large as the display's longer side, read from
 * the context's current display metrics.
 */
package app.display

import android.content.Context
import coil.size.Dimension.Pixels
import coil.size.Size
import coil.size.SizeResolver
import kotlin.math.max

class ScreenSizeResolver(val context: Context) : SizeResolver {
  /**
   * Takes the larger of width and height in pixels and uses it for both sides, so a 1080×2400
   * display yields 2400×2400.
   */
  override suspend fun size() =
      context.resources.displayMetrics
        .run { max(widthPixels, heightPixels) }
        .let { Pixels(it) }
        .let { Size(it, it) }

  /**
   * Two resolvers are equal when they hold an equal context; the hash delegates to that context
   * too.
   */
  override fun equals(other: Any?) = when {
      this === other -> true
      other !is ScreenSizeResolver -> false
      context == other.context -> true
      else -> false
  }

  override fun hashCode() = context.hashCode()
}
