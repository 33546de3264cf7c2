package app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.settings.ThemeMode
import app.theme.BrandPrimary
import app.theme.BrandSecondary

val Accent = Color(0xFF4F46E5)
val AccentPrimary = Color(0xFF4F46E5)
val AccentSecondary = Color(0xFF0EA5E9)
val Alert = Color(0xFFDC2626)

private val LightColors = lightColorScheme(
    primary = BrandPrimary,
    onPrimary = Color.White,
    secondary = BrandSecondary,
    background = Color(0xFFF8FAFC),
    surface = Color.White,
    surfaceVariant = Color(0xFFEEF2F7),
    onSurfaceVariant = Color(0xFF475569),
    error = Alert,
)

private val DarkColors = darkColorScheme(
    primary = Color(0xFFA5B4FC),
    onPrimary = Color(0xFF1E1B4B),
    secondary = Color(0xFF7DD3FC),
    background = Color(0xFF0F172A),
    surface = Color(0xFF1E293B),
    error = Color(0xFFF87171),
)

/** The app's Material theme in [mode]. */
@Composable
fun AppTheme(mode: ThemeMode = ThemeMode.LIGHT, content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = if (mode == ThemeMode.DARK) DarkColors else LightColors,
        content = content,
    )
}
