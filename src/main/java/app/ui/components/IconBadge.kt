package app.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.IconPainter
import app.ui.NavIcon

/** One of the app's ring icons, drawn in [color] at the size [modifier] gives it. */
@Composable
fun IconBadge(icon: NavIcon, color: Color, modifier: Modifier) {
    Canvas(modifier) { IconPainter(icon, color).invoke(this) }
}
