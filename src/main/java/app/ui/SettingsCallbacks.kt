/*
 * Groups the settings actions, including the theme pick, into one passable value.
 */
package app.ui

data class SettingsCallbacks(
    val onOpen: () -> Unit,
    val onClose: () -> Unit,
    val onRefresh: () -> Unit,
    val onSignOut: () -> Unit,
    val onFeedback: () -> Unit,
    val onPickTheme: (ThemeChoice) -> Unit,
)
