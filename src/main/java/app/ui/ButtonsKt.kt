/*
 * Builds the app's flat Material 3 buttons in two sizes and several styles. OptionButton folds
 * loading into the enabled flag and hands a slot lambda to OptionButtonContent.
 * OptionButtonContent derives the container, content, disabled and border colors from the theme
 * and the style, then configures a Button. buttonContentColor supplies the content color that both
 * of them use.
 */
@file:JvmName("ButtonsKt")

package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Regular-size preset. OptionButtonContent reads its height, cornerRadius and horizontalPadding,
 * and AppButtonSlot receives the whole object.
 */
val regularStyle: ButtonStyle = ButtonStyle(38.dp, 11.dp, 16.dp, 14.sp, 8.dp, 14.dp, FontWeight.SemiBold)

/**
 * Compact preset, chosen only when size is ButtonSize.Small; any other size falls back to
 * regularStyle.
 */
val smallStyle: ButtonStyle = ButtonStyle(32.dp, 9.dp, 12.dp, 13.sp, 6.dp, 12.dp, FontWeight.Medium)

@Composable
fun buttonContentColor(style: ButtonStyle2, enabled: Boolean): Color {
    val t = MaterialTheme.colorScheme

    // Disabled buttons get one dimmed color whatever their style, so the ordinal mapping below is
    // consulted only when the button is enabled.
    if (!enabled) {
        return t.onSurface.copy(alpha = 0.38f)
    }
    // Branches follow the declaration order of ButtonStyle2.
    return when (style.ordinal) {
        0 -> t.onPrimary
        1 -> t.primary
        2 -> t.primary
        3 -> t.onSurfaceVariant
        4 -> t.onError
        else -> throw NoWhenBranchMatchedException()
    }
}

@Composable
fun OptionButtonContent(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: ButtonStyle2 = ButtonStyle2.Primary,
    size: ButtonSize = ButtonSize.Regular,
    enabled: Boolean = true,
    fillWidth: Boolean = false,
    containerColor: Color? = null,
    contentColor: Color? = null,
    content: @Composable RowScope.() -> Unit,
) {
    val contentPadding: ButtonStyle = if (size == ButtonSize.Small) smallStyle else regularStyle
    val t = MaterialTheme.colorScheme
    // This is always resolved as enabled, because the disabled look comes from disabledContent
    // below. A caller-supplied contentColor replaces only the enabled color.
    val baseContent: Color = contentColor ?: buttonContentColor(style, true)
    var disabledCont: Color = t.onSurface.copy(alpha = 0.1f)
    val disabledContent: Color = t.onSurface.copy(alpha = 0.38f)
    // Branches follow the declaration order of ButtonStyle2.
    var container: Color = when (style.ordinal) {
        0 -> t.primary
        1 -> t.primary.copy(alpha = 0.12f)
        2 -> Color.Transparent
        3 -> Color.Transparent
        4 -> t.error
        else -> throw NoWhenBranchMatchedException()
    }
    // The override replaces only the enabled container; disabledCont is still chosen from the
    // style.
    if (containerColor != null) {
        container = containerColor
    }
    // Outline and Quiet buttons keep a transparent background when disabled instead of the 10%
    // onSurface fill.
    if (style === ButtonStyle2.Outline || style === ButtonStyle2.Quiet) {
        disabledCont = Color.Transparent
    }

    var border: BorderStroke? = null
    if (style === ButtonStyle2.Outline) {
        // Enabled outlines use the content color at 40% alpha, so a custom contentColor tints the
        // border too. Disabled outlines use the theme outline color.
        val outlineColor: Color = if (enabled) baseContent.copy(alpha = 0.4f) else t.outline
        border = BorderStroke(1.dp, outlineColor)
    }

    // Height comes from the preset with zero vertical padding, and every elevation state is zero,
    // so the button stays flat.
    Button(
        onClick = onClick,
        modifier = modifier.then(if (fillWidth) Modifier.fillMaxWidth() else Modifier).height(contentPadding.height),
        enabled = enabled,
        shape = RoundedCornerShape(contentPadding.cornerRadius),
        colors = ButtonDefaults.buttonColors(
            containerColor = container,
            contentColor = baseContent,
            disabledContainerColor = disabledCont,
            disabledContentColor = disabledContent
        ),
        elevation = ButtonDefaults.buttonElevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
        border = border,
        contentPadding = PaddingValues(horizontal = contentPadding.horizontalPadding, vertical = 0.dp),
        content = content
    )
}

@Composable
fun OptionButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: ButtonStyle2 = ButtonStyle2.Primary,
    size: ButtonSize = ButtonSize.Regular,
    enabled: Boolean = true,
    loading: Boolean = false,
    altText: String? = null,
    fillWidth: Boolean = false,
) {
    val contentPadding: ButtonStyle = if (size == ButtonSize.Small) smallStyle else regularStyle
    // Loading counts as disabled. For example, enabled = true with loading = true gives isActive =
    // false, so clicks are ignored and the label is dimmed while loading is shown.
    val isActive: Boolean = enabled && !loading
    val baseContent: Color = buttonContentColor(style, isActive)

    OptionButtonContent(
        onClick = onClick,
        modifier = modifier,
        style = style,
        size = size,
        enabled = isActive,
        fillWidth = fillWidth,
        content = {
            AppButtonSlot(loading, contentPadding, baseContent, altText, label)
        },
    )
}
