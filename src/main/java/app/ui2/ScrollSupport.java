/*
 * Compose helpers. One applies a vertical or a horizontal scroll modifier driven by a ScrollState.
 * One remembers a scroll state in composition. One builds a one-line summary of names after a
 * prefix, listing the trimmed, non-blank, distinct names up to a limit and counting the rest.
 */
package app.ui2;


import androidx.compose.foundation.ScrollingLayoutElement;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public abstract class ScrollSupport {
    public static Modifier scrollModifier(Modifier modifier, ScrollState state, boolean isVertical) {

        // Both branches pass enabled true, a null fling behavior and reverseScrolling false.
        return isVertical ? ScrollKt.verticalScroll(modifier, state, true, null, false) : ScrollKt.horizontalScroll(modifier, state, true, null, false);
    }

    public static final ScrollState rememberScrollState(Composer composer) {

        // Starts at scroll position 0. It needs the current Composer, so it can only be called
        // during composition.
        return ScrollKt.rememberScrollState(0, composer, 0, 1);
    }

    public static final String describeNames(final String prefix, final List<String> names, final int maxShown) {
        final ArrayList invert = new ArrayList(names.size());
        for (final String nextName : names) {
            invert.add(StringsKt.trim((CharSequence) nextName).toString());
        }
        final ArrayList listOfNames = new ArrayList();
        for (final Object element : invert) {
            final String it = (String) element;
            if (it.length() > 0) {
                listOfNames.add(element);
            }
        }
        // distinct keeps the first occurrence of each name, in order.
        final List<String> list = CollectionsKt.distinct(listOfNames);
        // Gives the fixed "none yet" line when the list is empty or every name is blank.
        if (list.isEmpty()) {
            return prefix.concat(": none yet\n");
        }
        // Example: names " a ", "b", "a", "" and "c" with maxShown 2 and prefix Tags give "Tags:
        // a, b, and 1 more" plus a newline.
        List<String> shown = CollectionsKt.take(list, maxShown);
        String omitted = "";
        if (list.size() > shown.size()) {
            omitted = ", and " + (list.size() - shown.size()) + " more";
        }
        return prefix + ": " + String.join(", ", shown) + omitted + '\n';
    }
}
