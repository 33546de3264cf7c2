package app.plan

/**
 * Defaults to 20 minutes a day on DateUtils.defaultDays when nothing is given.
 */
data class PlanPrefs(val minutesPerDay: Int = 20, val days: Set<Int> = DateUtils.defaultDays)
