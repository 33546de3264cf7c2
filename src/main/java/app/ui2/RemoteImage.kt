package app.ui2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.quiz.parse.Resolver
import coil.ImageLoader
import coil.compose.AsyncImage

// The app's one image loader, built on first use and kept for the process.
private var sharedLoader: ImageLoader? = null

/**
 * A picture from [url] (a full address, or a path on the app's server), at most [size] dp high;
 * nothing while it can't be resolved, and hidden once it fails to load. The Kotlin face of
 * ComposeHelpers.RemoteImage, which drives the Composer by hand.
 */
@Composable
fun RemoteImage(url: String?, size: Int, modifier: Modifier?) {
    val resolved = Resolver.resolve(url) ?: return
    val context = LocalContext.current
    val loader = remember { sharedLoader ?: ScannerComponentFactory.create(context.applicationContext).also { sharedLoader = it } }
    var failed by remember(resolved) { mutableStateOf(false) }
    if (failed) return
    AsyncImage(
        model = resolved,
        contentDescription = null,
        imageLoader = loader,
        modifier = (modifier ?: Modifier).fillMaxWidth().heightIn(max = size.dp),
        contentScale = ContentScale.Fit,
        onError = { failed = true },
    )
}
