package app.ui2;

import app.ui2.Y4_2;

import androidx.compose.foundation.ScrollingLayoutElement;

import java.util.ArrayList;
import java.util.List;

public abstract class ScrollSupport {
    /**
     * The orientation passed to the scroll call follows isVertical, matching the
     * ScrollingLayoutElement added after it.
     */
    public static Y.p_2 scrollModifier(Y.p_2 modifier, r.x0_2 state, boolean isVertical) {

        final t.e0_2 orientation = isVertical ? t.e0_2.Vertical : t.e0_2.Horizontal;
        return androidx.compose.foundation.a_2.k(modifier, state, orientation, true, null, state.c, true, null)
                .d(new ScrollingLayoutElement(state, isVertical));
    }

    public static final r.x0_2 rememberScrollState(M.o_2 composer) {

        final Object[] elements = new Object[0];
        final F.s_2 saver = r.x0_2.i;
        final boolean changed = composer.e(0);
        Object initializer = composer.L();
        // A new initializer is built only when composer.e(0) reports a change or the slot equals
        // M.k_2.a. Otherwise the stored one is reused.
        if (changed || initializer == M.k_2.a) {
            initializer = new minesweeper.Z_2(0, 2);
            composer.h0(initializer);
        }
        return (r.x0_2) Y4_2.b(elements, saver, (N3.a_2) initializer, composer, 0, 4);
    }

    public static final String describeNames(final String prefix, final ArrayList<String> names, final int maxShown) {
        final ArrayList invert = new ArrayList(B3.p_2.p(names));
        for (final String nextName : names) {
            invert.add(V3.e_2.L(nextName).toString());
        }
        final ArrayList listOfNames = new ArrayList();
        for (final Object element : invert) {
            final String it = (String) element;
            // Names that are empty after conversion are dropped.
            if (it.length() > 0) {
                listOfNames.add(element);
            }
        }
        final List<String> list = B3.n_2.v(listOfNames);
        // With no names left, the result is "prefix: none yet" and a newline.
        if (list.isEmpty()) {
            return prefix.concat(": none yet\n");
        }
        List<String> shown = B3.n_2.N(list, maxShown);
        String omitted = "";
        // When fewer names are shown than remain, the count of the rest is appended.
        if (list.size() > shown.size()) {
            omitted = B1.a_2.h(list.size() - shown.size(), ", and ", " more");
        }
        return prefix + ": " + B3.n_2.F(shown, ", ", null, null, null, 62) + omitted + '\n';
    }
}
