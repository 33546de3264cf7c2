package app.ui

/**
 * days is a Set, so each day appears at most once.
 */
data class BuildSheet(val days: Set<String>, val minutesPerDay: Int)
