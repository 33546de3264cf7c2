@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package layout.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import androidx.compose.ui.text.android.style.getEllipsizedLeftPadding
import androidx.compose.ui.text.android.style.getEllipsizedRightPadding

/**
 * When the last line is ellipsized, shifts it by the line's left and right
 * ellipsis padding.
 */
internal class EllipsisMarginSpan :
    LeadingMarginSpan {
    /**
     * No margin is reserved. The last line is shifted only by translating the canvas in
     * drawLeadingMargin.
     */
    override fun getLeadingMargin(first: Boolean): Int = 0

    override fun drawLeadingMargin(
        canvas: Canvas?,
        paint: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?,
    ) {
        if (layout == null || paint == null) return
        val line = layout.getLineForOffset(start)
        if (line != layout.lineCount - 1) return // only the last line
        // A last line that is not ellipsized is drawn without a shift.
        if (layout.getEllipsisCount(line) <= 0) return

        val lineWidth = layout.getEllipsizedLeftPadding(line, paint)
        val ellipsisWidth = layout.getEllipsizedRightPadding(line, paint)
        val offset = lineWidth + ellipsisWidth
        // A zero offset skips the translate.
        if (offset == 0f) return

        // Shift the canvas by the combined padding.
        canvas!!.translate(offset, 0f)
    }
}
