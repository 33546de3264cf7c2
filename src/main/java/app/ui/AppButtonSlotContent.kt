package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * A button's inside: while [showIcon] a spinner sized by [style] and then [altText] (or [text]),
 * else [text] alone, on one line.
 */
@Composable
fun RowScope.AppButtonSlot(showIcon: Boolean, style: ButtonStyle, iconColor: Color, altText: String?, text: String) {
    if (showIcon) {
        CircularProgressIndicator(Modifier.size(style.spinnerSize), color = iconColor, strokeWidth = 2.dp)
        Spacer(Modifier.width(style.spinnerSpacing))
    }
    // The alternative label only replaces the text while the spinner is shown.
    val lbl = if (showIcon) (altText ?: text) else text
    Text(
        lbl,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = TextStyle(fontSize = style.fontSize, fontWeight = style.fontWeight),
    )
}
