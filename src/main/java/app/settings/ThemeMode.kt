package app.settings

/** The app's colour themes, as kept under settings.theme in the study document. */
enum class ThemeMode(val id: String, val label: String) {
    LIGHT("light", "Light"),
    DARK("dark", "Dark"),
    ;

    companion object {
        /** The theme saved under [key], or null for an unknown or empty key. */
        fun fromKey(key: String?): ThemeMode? = entries.firstOrNull { it.id.equals(key?.trim(), ignoreCase = true) }
    }
}
