package layout.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.text.style.ReplacementSpan
import androidx.annotation.CallSuper
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/** A placeholder span that reserves space without drawing anything. */
internal class PlaceholderSpan(
    ) : ReplacementSpan() {
    /**
     * Reassigned on every getSize call. Reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fontMetrics: Paint.FontMetricsInt
        private set
    var width: Int = 0
        get() {
            // Only valid once getSize() has run
            if (!laidOut) error("PlaceholderSpan is not laid out yet.")
            return field
        }
        private set

    /** The recommended height when rendered, cached after getSize() is called. */
    var height: Int = 0
        get() {
            // Only valid once getSize() has run
            if (!laidOut) error("PlaceholderSpan is not laid out yet.")
            return field
        }
        private set

    /** Whether `getSize` has been called for this instance. */
    private var laidOut = false

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fmi: FontMetricsInt?,
    ): Int {
        // getSize always comes before a possible call to draw
        laidOut = true

        paint.textSize
        // Cache the paint's font metrics
        fontMetrics = paint.fontMetricsInt

        // Normal metrics, e.g. ascent -20 and descent 5, pass. Equal values are rejected because
        // the line would have zero height.
        if (fontMetrics.descent <= fontMetrics.ascent) throw IllegalArgumentException(
            "Invalid fontMetrics: line height can not be negative.",
        )

        // Zero width, so the span takes no horizontal space and getSize returns 0.
        val idealWidth = 0f
        // We use Math.ceil here to ensure that the height is only rounded up
        val idealHeight = ceil(0f).toInt()

        width = ceil(idealWidth).toInt()
        height = idealHeight

        // Adjust the passed in fmi so it matches the desired height
        if (fmi != null) {
            fmi.ascent = fontMetrics.ascent
            fmi.descent = fontMetrics.descent
            fmi.leading = fontMetrics.leading
            // Ascent only moves upward to fit height, e.g. height 24 with ascent -20 gives -24. It
            // never shrinks.
            if (fmi.ascent > -height) {
                fmi.ascent = -height
            }
            // Top and bottom widen so they still enclose the adjusted ascent and descent.
            fmi.top = min(fontMetrics.top, fmi.ascent)
            fmi.bottom = max(fontMetrics.bottom, fmi.descent)
        }

        // This is the horizontal advance the layout reserves for the span.
        return width
    }

    @CallSuper
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        // Intentionally draws nothing
    }
}
