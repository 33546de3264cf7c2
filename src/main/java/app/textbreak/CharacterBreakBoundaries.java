/*
 * Finds grapheme cluster boundaries using a character BreakIterator set on the text's String form.
 * previous and next return the nearest boundary before or after an offset, and the iterator
 * rejects offsets outside the text.
 */
package app.textbreak;

import androidx.compose.ui.text.android.selection.GraphemeClusterSegmentFinder;

import java.text.BreakIterator;

public final class CharacterBreakBoundaries extends GraphemeClusterSegmentFinder {
    public final BreakIterator iterator;

    public CharacterBreakBoundaries(CharSequence text) {
        BreakIterator characterInstance = BreakIterator.getCharacterInstance();
        characterInstance.setText(text.toString());
        this.iterator = characterInstance;
    }

    @Override
    public final int previous(int i) {
        return this.iterator.preceding(i);
    }

    @Override
    public final int next(int i) {
        return this.iterator.following(i);
    }
}
