package app.textbreak;

import app.ui2.TextBoundaryIterator;

import android.text.TextPaint;

import app.textrun.TextRunUtils;

/**
 * Cursor stops are measured with the paint, so boundaries follow how the text is drawn rather than
 * plain character breaks.
 */
public final class TextPaintBoundaries extends TextBoundaryIterator {
    public final CharSequence text;
    public final TextPaint paint;

    public TextPaintBoundaries(CharSequence text, TextPaint paint) {
        this.text = text;
        this.paint = paint;
    }

    @Override
    public final int preceding(int i) {
        CharSequence charSequence = this.text;
        // The whole text length is passed as the end of the context.
        return TextRunUtils.previousCursorPosition(this.paint, charSequence, charSequence.length(), i);
    }

    @Override
    public final int following(int i) {
        CharSequence charSequence = this.text;
        return TextRunUtils.nextCursorPosition(this.paint, charSequence, charSequence.length(), i);
    }
}
