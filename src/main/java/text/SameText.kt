package text

/** Whether two names are the same, ignoring case. */
fun String.sameText(other: String): Boolean = equals(other, ignoreCase = true)
