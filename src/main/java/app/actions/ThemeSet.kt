package app.actions

/** The app theme chosen in the settings, by its id. */
data class ThemeSet(val theme: String) : Edit
