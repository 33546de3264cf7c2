package app.ui.components

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage

/** The process-wide image loader of the card pictures, made once from the application context. */
private object CardImageLoader {
    @Volatile private var loader: ImageLoader? = null

    /** The shared loader; the first caller makes it under the lock. */
    fun get(context: Context): ImageLoader = loader ?: synchronized(this) {
        loader ?: ImageLoader(context.applicationContext).also { loader = it }
    }
}

/**
 * The picture at [url], full width and at most [size] dp tall, its corners rounded by [radius] dp
 * (12 when 0). A blank url, or one that fails to load, draws nothing.
 */
@Composable
fun CardImage(url: String?, size: Int, modifier: Modifier?, radius: Float = 12f) {
    if (url.isNullOrBlank()) return
    val context = LocalContext.current
    // A failed load hides the picture rather than leaving an empty box; a new url tries again.
    var failed by remember(url) { mutableStateOf(false) }
    if (failed) return
    AsyncImage(
        model = url,
        contentDescription = null,
        imageLoader = CardImageLoader.get(context),
        modifier = (modifier ?: Modifier).fillMaxWidth().heightIn(max = size.dp)
            .clip(RoundedCornerShape((if (radius > 0f) radius else 12f).dp)),
        contentScale = ContentScale.Fit,
        onError = { failed = true },
    )
}

/** A study-card block's picture ([visual] is its image url), at most [size] dp tall. */
@Composable
fun BlockVisual(visual: String?, size: Int, modifier: Modifier) {
    CardImage(visual, size, modifier)
}
