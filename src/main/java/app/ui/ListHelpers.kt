package app.ui

/** The planner's list pieces: the week days' short labels, indexed 0 = Sunday to 6 = Saturday. */
object ListHelpers {
    /** Short day names in the planner's day numbering (the build sheet's day toggles). */
    @JvmField
    val dayLabels: List<String> = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
}
