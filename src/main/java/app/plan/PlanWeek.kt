/*
 * Groups the days of one plan week starting at start.
 */
package app.plan

import java.time.LocalDate

data class PlanWeek(
    val start: LocalDate,
    val days: ArrayList<PlanDay>,
    val isCurrentWeek: Boolean,
) {
    /**
     * Counts done sessions over all days; a week with no days gives 0.
     */
    fun countDoneSessions(): Int {
        var done = 0
        for (day in days)
            done += day.sessions.count { it.done }
        return done
    }

    fun countSessions(): Int {
        var total = 0
        for (day in days)
            total += day.sessions.size
        return total
    }
}
