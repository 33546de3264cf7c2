@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui2

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.text.ParagraphInfo
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.util.fastAll

internal object TextIndexUtils {

    /**
     * Waits for a pointer event with the secondary button pressed in which every change
     * went down, and returns that event's first change.
     */
    suspend fun AwaitPointerEventScope.awaitFirstReady(): PointerInputChange {
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Main)
            // Only an event in which every change went down counts, so a move or release that
            // happens while the secondary button is still held is skipped and the loop keeps
            // waiting for a fresh press.
            if (event.buttons.isSecondaryPressed && event.changes.fastAll { it.changedToDown() }) {
                return event.changes[0]
            }
        }
    }

    /**
     * Finds the paragraph whose character range contains [index].
     * Throws if [index] lies past the last paragraph's end or no paragraph contains it.
     */
    fun findParagraphIndex(index: Int, paragraphs: List<ParagraphInfo>): Int {
        // last() throws on an empty list, so paragraphs must be non-empty and sorted by startIndex
        // without overlap for the binary search.
        val lastEnd = paragraphs.last().endIndex
        if (index > lastEnd) {
            throw IllegalArgumentException(
                "Index $index should be less or equal than last line's end $lastEnd"
            )
        }

        val actual = paragraphs.binarySearch {
            when {
                it.startIndex > index -> 1     // paragraph starts after index -> search left
                // endIndex is exclusive, so an index equal to a paragraph's end belongs to the
                // next one: with [0,5) and [5,9), index 5 maps to 1.
                it.endIndex <= index -> -1    // paragraph ends before/at index -> search right
                else -> 0
            }
        }

        // binarySearch returns a negative insertion point when no paragraph matches, for example
        // an index falling in a gap between paragraphs.
        if (actual !in paragraphs.indices) {
            throw IllegalArgumentException(
                "Found paragraph index $actual should be in range" +
                        " [0, ${paragraphs.size}).\n" +
                        "Debug info: index=$index, paragraphs=[" +
                        paragraphs.joinToString() + "]"
            )
        }
        return actual
    }

    /**
     * Finds the paragraph whose line range contains the line [charOffset].
     * Returns `-(insertionPoint + 1)` when no paragraph contains it.
     */
    fun findLineIndex(charOffset: Int, lines: List<ParagraphInfo>): Int {
        // The value is compared with line indices, not characters; endLineIndex is exclusive, like
        // endIndex.
        return lines.binarySearch {
            when {
                it.startLineIndex > charOffset -> 1     // paragraph's first line is after it -> search left
                it.endLineIndex <= charOffset -> -1    // paragraph's lines end before/at it -> search right
                else -> 0
            }
        }
    }

    /**
     * Finds the paragraph that spans the vertical position [y].
     * Positions above the first paragraph map to 0, positions at or below the last
     * paragraph's bottom map to the last index; otherwise returns `-(insertionPoint + 1)`
     * when no paragraph spans [y].
     */
    fun findIndexByPosition(lines: ArrayList<ParagraphInfo>, y: Float): Int {
        // Points above the first paragraph clamp to 0 and points at or past the last bottom clamp
        // to the last index; between them, top and bottom must ascend.
        if (y <= 0f) return 0

        val lastLine = lines.last()
        if (y >= lastLine.bottom) return lines.lastIndex

        return lines.binarySearch {
            when {
                it.top > y -> 1      // paragraph top is below the point -> search left
                it.bottom <= y -> -1     // paragraph bottom is above/at the point -> search right
                else -> 0
            }
        }
    }

    /**
     * Calls [action] for every non-empty paragraph that starts before the end of [range],
     * beginning with the paragraph that contains the start of [range].
     * Empty paragraphs (where start == end) are skipped.
     */
    fun forEachLineInRange(
        lines: ArrayList<ParagraphInfo>,
        range: TextRange,
        action: (ParagraphInfo) -> Unit
    ) {
        // A range.min past the last paragraph's end throws here.
        val startParaIdx = findParagraphIndex(
            range.min,
            lines
        )
        for (index in startParaIdx until lines.size) {
            val paragraph = lines[index]
            // range.max is exclusive, so a paragraph starting exactly at the end of the range is
            // not visited.
            if (paragraph.startIndex >= range.max) break
            // Empty paragraphs are skipped without stopping the loop.
            if (paragraph.startIndex != paragraph.endIndex) {
                action(paragraph)
            }
        }
    }
}
