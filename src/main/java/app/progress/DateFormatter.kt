package app.progress

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Calendar days as the study document stores them. */
object DateFormatter {
    /** The day of [timeMs] in [zone], as yyyy-MM-dd. */
    fun formatDay(timeMs: Long, zone: TimeZone): String? =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = zone }.format(Date(timeMs))
}
