package app.quiz.parse

import app.data.ListEntry

/** A node of the chapter tree: a [TreeBranch] or a [TreeChapter]. */
sealed interface TextValue : ListEntry {
    val name: String

    /** A lazy list tells nodes apart by their path. */
    override fun key(): Any = when (this) {
        is TreeBranch -> path
        is TreeChapter -> path
    }
}
