package app.ui2

import app.quiz.parse.DeckPaths
import app.quiz.parse.PathTree
import app.quiz.parse.StudyLookups
import app.quiz.parse.StudyState
import app.quiz.parse.TextValue
import app.quiz.parse.TreeBranch
import app.quiz.parse.TreeChapter
import kotlin.math.min
import okio.Buffer
import okio.ByteString

/** The chapter tree of the study state, and walks over it. */
object TreePathUtils {
internal fun findByPath(tree: List<TextValue>, path: List<String>): List<TextValue> {
            var nodes = tree
            // Each name must match a TreeBranch, and the first match by name wins. A missing name
            // or a TreeChapter match gives an empty list. An empty path returns the receiver.
            for (name in path) nodes = (nodes.firstOrNull { it.name == name }
                as? TreeBranch)?.children ?: return emptyList()
            return nodes
        }

internal fun flattenState(state: StudyState): List<TextValue> {
            val tree = PathTree("", emptyList())
            for (c in state.cards) tree.addPath(c.path, countCard = true)
            for (p in state.skeletons) tree.addPath(p, countCard = false)
            // Chapters referenced by the state are folder paths too (`[className,
            // ...subjects, chapter]`); they are added as paths that count no card.
            for (r in StudyLookups.collectRefs(state)) {
                // Refs that normalizeSegments turns into null are skipped.
                DeckPaths.normalizeSegments(DeckPaths.buildPath(r.className, r.subject, r.chapter))?.let { tree.addPath(it, countCard = false) }
            }
            return tree.entries()
        }

// Writes the trie node for strings[fromIndex until toIndex] at byte position `depth` into `sink`.
// Every value, including single bytes, is written as an int.
 fun writeNode(
    start: Long,
    sink: Buffer,
    depth: Int,
    strings: ArrayList<ByteString>,
    fromIndex: Int,
    toIndex: Int,
    indices: ArrayList<Int>,
) {
    // Strings must be sorted, so that strings sharing a byte at `depth` sit next to each other.
    // Runs are found only between neighbours, and an unsorted range would emit a byte twice.
    require(fromIndex < toIndex)

    for (i in fromIndex until toIndex) {
        require(strings[i].size >= depth)
    }

    var first = strings[fromIndex]
    val last = strings[toIndex - 1]

    var prefixIndex = -1
    if (depth == first.size) {
        prefixIndex = indices[fromIndex]
    }

    // If a string ends at this node, its index is the node's prefix index; skip past it
    // because it has no further bytes to encode.
    var from = fromIndex
    // Once sorted, only the first string in the range can end exactly at `depth`.
    if (depth == first.size) {
        from++
        first = strings[from]
    }

    val firstByte = strings[from][depth]
    val lastByte = last[depth]
    if (firstByte != lastByte) {
        // Selection node:
        // int(selectLength)
        // int(prefixIndex)
        // int[](distinct bytes)
        // int[](child index or negated child node offset per byte)

        var selectLength = 1
        for (i in from + 1 until toIndex) {
            if (strings[i - 1][depth] != strings[i][depth]) {
                selectLength++
            }
        }

        // Offsets count ints from `start`: 2 header ints, selectLength bytes, then selectLength
        // pointers. With start 0, an empty sink and selectLength 3, the first child begins at int
        // 8.
        val childNodeOffset = start + (sink.size / 4) + 2 + selectLength * 2
        sink.writeInt(selectLength)
        sink.writeInt(prefixIndex)

        for (i in from until toIndex) {
            val byte = strings[i][depth]
            if (i == from || byte != strings[i - 1][depth]) {
                sink.writeInt(byte.toInt() and 0xff)
            }
        }

        val childSink = Buffer()
        var rangeStart = from
        while (rangeStart < toIndex) {
            val byte = strings[rangeStart][depth]

            var rangeEnd = rangeStart + 1
            while (rangeEnd < toIndex && byte == strings[rangeEnd][depth]) {
                rangeEnd++
            }

            // A run of one string that ends after this byte stores its index as is, so it is
            // non-negative. Any other run stores the child's offset negated.
            if (rangeStart + 1 == rangeEnd && depth + 1 == strings[rangeStart].size) {
                sink.writeInt(indices[rangeStart])
            } else {
                // childSink.size is read before this child is written, so this is where the child
                // will begin.
                sink.writeInt(((childSink.size / 4) + childNodeOffset).toInt() * -1)
                writeNode(childNodeOffset, childSink, depth + 1, strings, rangeStart, rangeEnd, indices)
            }

            rangeStart = rangeEnd
        }
        sink.writeAll(childSink)
    } else {
        // Scan node -- spells out the common substring because there is no branch here.
        val minDepth = min(first.size, last.size)
        var scanPos = depth
        var scanLength = 0
        // Since the range is sorted, bytes shared by the first and last strings are shared by
        // every string between them.
        while (scanPos < minDepth && first[scanPos] == last[scanPos]) {
            scanPos++
            scanLength++
        }

        // This adds 2 header ints, scanLength bytes and 1 next int: scanLength 4 puts the child 7
        // ints on.
        val childNodeOffset = start + (sink.size / 4) + 2 + scanLength + 1

        // Scan node header:
        // int(-scanLength) negative marks a scan node and gives the length of the substring
        // int(prefixIndex)
        // int[](substring bytes)
        // int(next)
        sink.writeInt(-scanLength)
        sink.writeInt(prefixIndex)

        for (i in depth until depth + scanLength) {
            sink.writeInt(first[i].toInt() and 0xff)
        }

        if (from + 1 == toIndex) {
            // Just spells out the rest of the string.
            check(depth + scanLength == strings[from].size)
            sink.writeInt(indices[from])
        } else {
            val childSink = Buffer()
            sink.writeInt(((childSink.size / 4) + childNodeOffset).toInt() * -1)
            writeNode(childNodeOffset, childSink, depth + scanLength, strings, from, toIndex, indices)
            sink.writeAll(childSink)
        }
    }
}

/** Collects the chapter nodes of a [TextValue] tree in order, descending into every branch. */
internal fun flattenTree(tree: List<TextValue>): ArrayList<TreeChapter> {
    val out = ArrayList<TreeChapter>()
    for (node in tree) {
        val sub: List<TreeChapter> = when (node) {
            is TreeChapter -> listOf(node)
            is TreeBranch -> flattenTree(node.children)
        }
        out.addAll(sub)
    }
    return out
}
}
