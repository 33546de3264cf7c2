package app.ui

/** The Settings surface: whether it is open, and the theme the study document holds. */
data class SettingsUi(
    val open: Boolean = false,
    val theme: String = "",
) {
    // The theme picker compares against the theme's id, which is the same key.
    val themeId: String get() = theme
}
