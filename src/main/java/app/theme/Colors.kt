package app.theme

import androidx.compose.ui.graphics.Color

// The app's brand: an indigo-to-violet gradient on the sign-in logo tile.
val BrandStart = Color(0xFF4F46E5)
val BrandEnd = Color(0xFF9333EA)
val BrandPrimary = Color(0xFF4F46E5)
val BrandSecondary = Color(0xFF0EA5E9)

// Tints behind notices on the send-to-screen panel.
val ErrorTint = Color(0xFFDC2626)
val NoteTint = Color(0xFF64748B)
val NoticeTint = Color(0xFFF59E0B)
val SelectedTint = Color(0xFF4F46E5)
val Accent = Color(0xFF4F46E5)

/** Colours of answers and matches in games and practice. */
object AppColors {
    val Accent = Color(0xFF4F46E5)
    val Matched = Color(0xFF16A34A)
    val Wrong = Color(0xFFDC2626)
    val danger = Color(0xFFDC2626)
    val success = Color(0xFF16A34A)
}

/** Colours of a chapter's surfaces: accents, right and wrong answers, progress. */
object ChapterColors {
    val Danger = Color(0xFFDC2626)
    val Highlight = Color(0xFFFDE68A)
    val Learned = Color(0xFF16A34A)
    val Missed = Color(0xFFEA580C)
    val Success = Color(0xFF16A34A)
    val accent = Color(0xFF4F46E5)
    val accentColor = Color(0xFF4F46E5)
    val checked = Color(0xFF16A34A)
    val error = Color(0xFFDC2626)
    val green = Color(0xFF16A34A)
    val ink = Color(0xFF1E293B)
    val primary = Color(0xFF4F46E5)
    val red = Color(0xFFDC2626)
    val secondary = Color(0xFF0EA5E9)
}

/** The feedback form's accent. */
object Palette {
    val accent = Color(0xFF4F46E5)
}

/** Tints of the assistant's log. */
object TonContext {
    val doneTint = Color(0xFF16A34A)
}
