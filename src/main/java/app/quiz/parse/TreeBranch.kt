/*
 * Models a folder in the chapter tree whose counts recurse through nested branches down to chapter
 * leaves.
 */
package app.quiz.parse

/** A tree node: a folder of chapters and subfolders. */
data class TreeBranch(
    override val name: String,
    val path: List<String>,
    val children: List<TextValue>
) : TextValue {
    /**
     * Any child that is not a chapter is cast to a branch, so another TextValue type throws
     * ClassCastException.
     */
    fun countCards(): Int = children.sumOf { c ->
        when (c) {
            is TreeChapter -> c.cardCount
            else -> (c as TreeBranch).countCards()
        }
    }

    fun countChapters(): Int = children.sumOf { c ->
        when (c) {
            is TreeChapter -> 1
            else -> (c as TreeBranch).countChapters()
        }
    }
}
