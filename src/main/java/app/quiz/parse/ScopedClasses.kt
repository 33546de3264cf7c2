package app.quiz.parse

/** The classes in scope: the visible ones, how many are hidden, and an optional label for the scope. */
data class ScopedClasses(
    val visible: List<SchoolClass>,
    val hidden: Int,
    val scopeLabel: String?
) {
    /** The show-more row reads the hidden count under this name. */
    val hiddenCount: Int get() = hidden
}
