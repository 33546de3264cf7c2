/*
 * Turns tier keys into display labels and ISO-8601 timestamps into epoch milliseconds.
 * parseTimestamp reads the date and time fields at fixed positions and converts the date to a day
 * count. It then subtracts the zone offset from parseOffset to reach UTC, and malformed input
 * yields null, not an exception.
 */
package billing

import java.io.IOException

/** Tier labels and the ISO-8601 timestamp reading of the account config. */
object BillingUtil {

@JvmField
val TIER_LABELS: Map<String, String> = mapOf(
    "student" to "Student",
    "parent_lite" to "Parent Lite",
    "parent" to "Parent",
    "parent_plus" to "Parent Plus",
    "private_teacher_lite" to "Teacher Lite",
    "private_teacher" to "Private Teacher",
    "private_teacher_plus" to "Teacher Plus",
    "school" to "School",
    "chain" to "Chain",
)

@JvmStatic
fun parseTimestamp(value: String?): Long? {
    val strTrimmed = value?.trim()
    val str = strTrimmed ?: ""
    if (str.length < 19 || str == "null") {
        return null
    }
    try {
        val year = str.substring(0, 4).toInt()
        val month = str.substring(5, 7).toInt()
        val day = str.substring(8, 10).toInt()
        val hour = str.substring(11, 13).toInt()
        val minute = str.substring(14, 16).toInt()
        val second = str.substring(17, 19).toInt()
        // Day is checked only against 31, not against the month's length, and a second of 60 is
        // allowed. Out-of-range values and NumberFormatException from toInt both end in null.
        if (1 <= month && month < 13 && 1 <= day && day < 32 && hour <= 23 && minute <= 59 && second <= 60) {
            // Day count since 1970-01-01, computed in 400-year eras with March as the first month.
            val shiftedYear: Long = if (month <= 2) (year - 1).toLong() else year.toLong()
            val eraLength = 400L
            // Division truncates toward zero, so negative years are shifted down by 399 first to
            // get floor division.
            val era = (if (shiftedYear >= 0L) shiftedYear else shiftedYear - 399) / eraLength
            val yearOfEra = shiftedYear - eraLength * era
            val dayOfYear = ((month + (if (month > 2) -3 else 9)) * 153 + 2) / 5 + day - 1
            // Example: 2000-03-01 gives era 5, yearOfEra 0 and dayOfYear 0, so epochDay is 730485
            // - 719468 = 11017.
            val epochDay = era * 146097 + (yearOfEra / 4 + 365 * yearOfEra - yearOfEra / 100 + dayOfYear) - 719468
            val offset = parseOffset(str)
            if (offset != null) {
                // Subtracting the offset converts local time to UTC; for 2000-03-01T00:00:00+01:00
                // the result is (951868800 - 3600) * 1000 = 951865200000.
                return (minute * 60L + (hour * 3600L + epochDay * 86400L) + second - offset) * 1000L
            }
        }
    } catch (unused: Exception) {
    }
    return null
}

/**
 * Blank or null input gives null. Unknown keys are split on underscores, empty pieces are dropped
 * and each word is capitalized, so "a__b" becomes "A B".
 */
fun tierLabel(tier: String?): String? {
    val strTrimmed = tier?.trim()
    val str = strTrimmed ?: ""
    if (str.length == 0) {
        return null
    }
    val label = TIER_LABELS[str]
    return label
        ?: str.split('_').filter { it.length > 0 }
            .joinToString(" ") { word -> word.replaceFirstChar { it.uppercase() } }
}

/** Returns the zone offset of an ISO-8601 timestamp in seconds, or null if it can't be read. */
@Throws(IOException::class)
fun parseOffset(str: String): Long? {
    // Needs at least 19 characters or substring throws; parseTimestamp checks this before calling.
    var strSubstring = str.substring(19)
    val length = strSubstring.length
    var i = 0
    // Skip fractional seconds to reach the zone designator.
    while (true) {
        if (i >= length) {
            strSubstring = ""
            break
        }
        val ch = strSubstring[i]
        if (ch != '.' && !Character.isDigit(ch)) {
            strSubstring = strSubstring.substring(i)
            break
        }
        i++
    }
    // A timestamp with no zone designator is read as UTC, the same as Z.
    if (strSubstring.length == 0 || strSubstring == "Z" || strSubstring == "z") {
        return 0L
    }
    val signChar = strSubstring[0]
    val sign = if (signChar == '+') 1L else if (signChar == '-') -1L else 0L
    if (sign == 0L) {
        return null
    }
    val rest = strSubstring.drop(1)
    val sb = StringBuilder()
    // Only digits are kept, so +05:30 and +0530 both give 0530; digits after the fourth are
    // ignored.
    for (ch in rest) {
        if (Character.isDigit(ch)) {
            sb.append(ch)
        }
    }
    val digits = sb.toString()
    if (digits.length < 4) {
        return null
    }
    val hours = digits.substring(0, 2).toLong()
    val minutes = digits.substring(2, 4).toLong()
    // Example: -05:30 gives (30 * 60 + 5 * 3600) * -1 = -19800 seconds.
    return (minutes * 60 + hours * 3600) * sign
}
}
