package app.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui2.RemoteImage

/**
 * The picture at [url] (RemoteImage), full width and at most [size] dp tall, its corners rounded by
 * [radius] dp (12 when 0). A blank url, or one that fails to load, draws nothing.
 */
@Composable
fun CardImage(url: String?, size: Int, modifier: Modifier?, radius: Float = 12f) {
    RemoteImage(url, size, (modifier ?: Modifier).clip(RoundedCornerShape((if (radius > 0f) radius else 12f).dp)))
}

/** A study-card block's picture ([visual] is its image url), at most [size] dp tall. */
@Composable
fun BlockVisual(visual: String?, size: Int, modifier: Modifier) {
    CardImage(visual, size, modifier)
}
