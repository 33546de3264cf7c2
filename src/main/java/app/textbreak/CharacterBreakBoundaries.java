package app.textbreak;

import app.ui2.TextBoundaryIterator;

import java.text.BreakIterator;

public final class CharacterBreakBoundaries extends TextBoundaryIterator {
    public final BreakIterator iterator;

    public CharacterBreakBoundaries(CharSequence text) {
        BreakIterator characterInstance = BreakIterator.getCharacterInstance();
        // The iterator works on a snapshot made by toString(), so later edits to a mutable
        // CharSequence are not seen.
        characterInstance.setText(text.toString());
        this.iterator = characterInstance;
    }

    @Override
    public final int preceding(int i) {
        return this.iterator.preceding(i);
    }

    @Override
    public final int following(int i) {
        return this.iterator.following(i);
    }
}
