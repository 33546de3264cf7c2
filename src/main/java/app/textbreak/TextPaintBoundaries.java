/*
 * Finds grapheme cursor positions with Paint.getTextRunCursor, using the paint's font so that
 * clusters match how the text is drawn. The whole text is treated as one left-to-right run.
 * previous asks for the cursor position before the offset and next for the position after it.
 */
package app.textbreak;

import androidx.compose.ui.text.android.selection.GraphemeClusterSegmentFinder;

import android.text.TextPaint;

import android.graphics.Paint;

public final class TextPaintBoundaries extends GraphemeClusterSegmentFinder {
    public final CharSequence text;
    public final TextPaint paint;

    public TextPaintBoundaries(CharSequence text, TextPaint paint) {
        this.text = text;
        this.paint = paint;
    }

    @Override
    public final int previous(int i) {
        CharSequence charSequence = this.text;
        // The context and the run both span 0 to length, so the search can reach anywhere in the
        // text.
        return this.paint.getTextRunCursor(charSequence, 0, charSequence.length(), false, i, Paint.CURSOR_BEFORE);
    }

    @Override
    public final int next(int i) {
        CharSequence charSequence = this.text;
        return this.paint.getTextRunCursor(charSequence, 0, charSequence.length(), false, i, Paint.CURSOR_AFTER);
    }
}
