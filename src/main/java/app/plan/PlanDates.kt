package app.plan

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeParseException

/** The calendar day of [timeMs] in the phone's zone. */
fun todayOf(timeMs: Long): LocalDate = Instant.ofEpochMilli(timeMs).atZone(ZoneId.systemDefault()).toLocalDate()

/** The Monday of [day]'s week. */
fun startOfWeek(day: LocalDate): LocalDate = day.minusDays((day.dayOfWeek.value - 1).toLong())

/** The seven dates of the week starting at [start], as yyyy-MM-dd. */
fun weekDateStrings(start: LocalDate): List<String> = (0L until 7L).map { start.plusDays(it).toString() }

/** A yyyy-MM-dd date, or null when [text] is not one. */
fun parseDate(text: String): LocalDate? = try {
    LocalDate.parse(text)
} catch (e: DateTimeParseException) {
    null
}
