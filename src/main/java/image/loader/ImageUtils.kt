package image.loader

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import coil.size.Dimension
import coil.size.Dimension.Pixels
import coil.size.Scale
import okhttp3.Headers.Companion.headersOf
import java.io.Closeable

internal object ImageUtils {

    val HARDWARE_CONFIG: Bitmap.Config = Bitmap.Config.HARDWARE

    /** Built from an empty array. */
    val headerNames = headersOf()


    @Suppress("SwallowedException")
    fun Closeable.closeQuietly() {
        // Runtime exceptions from close still propagate; only checked exceptions are swallowed
        // here.
        try {
            close()
        } catch (rethrown: RuntimeException) {
            throw rethrown
        } catch (_: Exception) {
        }
    }

    /** Derives a MIME type from [url]'s path extension, or null when [url] is null or blank. */
    fun MimeTypeMap.getMimeType(url: String?): String? {
        if (url.isNullOrBlank()) return null
        val withoutFragment = url.substringBefore('#')
        val withoutQuery = withoutFragment.substringBefore('?')
        val lastSlash = withoutQuery.substringAfterLast('/')
        // A last segment without a dot yields an empty extension; "a/b.png?x=1#f" gives "png".
        val extension = lastSlash.substringAfterLast('.', missingDelimiterValue = "")
        return getMimeTypeFromExtension(extension)
    }

    /** Whether [uri] addresses a bundled file in this app's asset folder. */
    fun Uri.isAndroidAssetUri(): Boolean =
        scheme == "file" && pathSegments.firstOrNull() == "android_asset"

    fun resolveSize(dimension: Dimension, scale: Scale): Int = when (dimension) {
        is Pixels -> dimension.px
        else -> when (scale) {
            // Non-pixel dimensions map to Int.MIN_VALUE or Int.MAX_VALUE, depending on the bound.
            Scale.FILL -> Int.MIN_VALUE
            Scale.FIT -> Int.MAX_VALUE
        }
    }
}
