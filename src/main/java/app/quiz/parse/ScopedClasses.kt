package app.quiz.parse

/** The classes in scope: the visible ones, how many are hidden, and an optional label for the scope. */
data class ScopedClasses(
    val visible: List<SchoolClass>,
    val hidden: Int,
    val scopeLabel: String?
)
