package app.plan

/** Planner defaults for days of the week, numbered 0 = Sunday to 6 = Saturday. */
object DateUtils {
    /** School days, Monday to Friday. */
    val defaultDays: Set<Int> = setOf(1, 2, 3, 4, 5)
}
