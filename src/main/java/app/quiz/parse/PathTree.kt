/*
 * Builds an ordered tree from card paths: leading segments become branches, and the last becomes a
 * chapter leaf with a card count. Labels keep the order they were first seen in, which entries()
 * replays.
 */
package app.quiz.parse

class PathTree(
    name: String,
    val prefix: List<String>
) {
    private val leaves = linkedMapOf<String, Int>()
    private val children = linkedMapOf<String, PathTree>()
    private val order = mutableListOf<String>()

    fun addPath(path: List<String>, countCard: Boolean) {
        // Paths under two segments are ignored.
        if (path.size < 2) return
        val chapterName = path.last()
        var node = this
        for (i in 0 until path.size - 1) {
            val part = path[i]
            node = when {
                // A segment that is already a leaf gets a detached node instead of a branch.
                node.leaves.containsKey(part) -> PathTree(part, node.prefix + part)
                node.children.containsKey(part) -> node.children.getValue(part)
                else -> {
                    node.order.add(part)
                    val child = PathTree(part, node.prefix + part)
                    node.children[part] = child
                    child
                }
            }
        }
        if (!node.leaves.containsKey(chapterName)) {
            // A label already listed as a branch is not added to the order again.
            if (!node.children.containsKey(chapterName)) {
                node.order.add(chapterName)
            }
            node.leaves[chapterName] = 0
        }
        if (countCard) {
            node.leaves[chapterName] = node.leaves.getValue(chapterName) + 1
        }
    }

    fun entries(): List<TextValue> = order.mapNotNull { label ->
        when {
            // A label that is both a branch and a leaf is emitted as the branch.
            children.containsKey(label) -> children.getValue(label).let { TreeBranch(label, it.prefix, it.entries()) }
            leaves.containsKey(label) -> TreeChapter(label, prefix + label, leaves.getValue(label))
            else -> null
        }
    }
}
