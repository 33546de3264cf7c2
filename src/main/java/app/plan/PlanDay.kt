/*
 * Holds one calendar day's planned sessions with its display strings and flags for today and the
 * past.
 */
package app.plan

import java.time.LocalDate

data class PlanDay(
    val date: LocalDate,
    val key: String,
    val label: String,
    val shortDate: String,
    val sessions: List<PlanSession>,
    val isToday: Boolean,
    val isPast: Boolean,
) {
    /**
     * Adds up minutes of sessions not done; 20 done and 15 open gives 15.
     */
    val remainingMinutes: Int
        get() {
            var min = 0
            for (session in sessions)
                if (!session.done) min += session.minutes
            return min
        }
}
