package app.quiz.parse

/** A node of the chapter tree: a [TreeBranch] or a [TreeChapter]. */
sealed interface TextValue {
    val name: String
}
