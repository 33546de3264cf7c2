package app.quiz.parse

/** What a saved shelf entry holds: how many items, and whether it holds anything usable. */
data class CountResult(val count: Int, val found: Boolean) {
    /** Entries without data are left out of the study state. */
    val hasData: Boolean get() = found
}
