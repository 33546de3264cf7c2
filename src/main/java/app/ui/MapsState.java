/*
 * Wraps a list of maps as an AnswerValue with value semantics: equality compares the lists element
 * by element in order, the hash follows the list's hash, and toString prints "Maps(maps=" followed
 * by the list.
 */
package app.ui;

import java.util.ArrayList;

public final class MapsState implements AnswerValue {
    public final ArrayList maps;

    public MapsState(ArrayList arrayList) {
        this.maps = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another MapsState can match; any other AnswerValue holding an equal list still
        // compares unequal.
        if (obj instanceof MapsState) {
            return this.maps.equals(((MapsState) obj).maps);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.maps.hashCode();
    }

    @Override
    public final String toString() {
        return "Maps(maps=" + this.maps + ")";
    }
}
