package app.ui

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/** The measures of one button size: its height, corners, padding, label and spinner. */
data class ButtonStyle(
    val height: Dp,
    val cornerRadius: Dp,
    val horizontalPadding: Dp,
    val fontSize: TextUnit,
    val spinnerSpacing: Dp,
    val spinnerSize: Dp,
    val fontWeight: FontWeight,
)

/** The look of a button; buttonContentColor and OptionButtonContent branch on its order. */
enum class ButtonStyle2 {
    Primary,
    Tonal,
    Outline,
    Quiet,
    Danger,
}

/** The two button sizes. */
enum class ButtonSize {
    Regular,
    Small,
}
