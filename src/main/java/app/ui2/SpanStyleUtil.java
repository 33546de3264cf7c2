/*
 * Applies text styling to a range of an Android Spannable: a foreground color, an absolute or
 * relative size, and a locale list. It can also turn a packed size into pixels. The size helpers
 * read a unit type from the packed long with U0.o_2.b and branch on it. Every span uses flag 33,
 * SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of the range is not styled.
 */
package app.ui2;

import android.os.LocaleList;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LocaleSpan;
import android.text.style.RelativeSizeSpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class SpanStyleUtil {
    public static final void applyColorSpan(Spannable spannable, long color, int start, int end) {

        // A color value of 16L sets no span.
        if (color != 16L) {
            // f0.D_2.x turns the long color into the int that ForegroundColorSpan takes.
            spannable.setSpan((Object) new ForegroundColorSpan(f0.D_2.x(color)), start, end, 33);
        }
    }

    public static final void applySizeSpan(Spannable spannable, long textSize, final U0.c_2 density, int start, int end) {

        final long type = U0.o_2.b(textSize);
        // The type 4294967296L gives an absolute pixel size from density.O. The type 8589934592L
        // gives a size relative to the surrounding text from the float value. Any other type sets
        // no span.
        if (U0.p_2.a(type, 4294967296L)) {
            spannable.setSpan((Object) new AbsoluteSizeSpan(P3.a_2.d(density.O(textSize)), false), start, end, 33);
        } else if (U0.p_2.a(type, 8589934592L)) {
            spannable.setSpan((Object) new RelativeSizeSpan(U0.o_2.c(textSize)), start, end, 33);
        }
    }

    public static final void applyLocaleSpan(final Spannable spannable, final P0.b_2 localeList, final int start, final int end) {

        // A null list leaves the range without a locale span.
        if (localeList == null) {
            return;
        }
        // Collects the a field of each element of localeList.f into a list. The list's starting
        // capacity comes from B3.p_2.p.
        final ArrayList list = new ArrayList(B3.p_2.p(localeList));
        final List<P0.a_2> list2 = (List<P0.a_2>) localeList.f;
        final Iterator<P0.a_2> iterator = list2.iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next().a);
        }
        spannable.setSpan(new LocaleSpan((LocaleList) new LocaleList((Locale[]) list.toArray(new Locale[0]))), start, end, 33);
    }

    public static final float toPixels(final long n, final float n2, final U0.c_2 density) {

        final long b = U0.o_2.b(n);
        if (U0.p_2.a(b, 4294967296L)) {
            // When density.n() is at most 1.05, density.O converts directly. Above that, the value
            // is scaled by its ratio to density.a0(n2), times n2.
            if (!(density.n() > 1.05)) {
                return density.O(n);
            }
            return U0.o_2.c(n) / U0.o_2.c(density.a0(n2)) * n2;
        } else if (U0.p_2.a(b, 8589934592L)) {
            // A relative size multiplies the value by n2. Example: 1.5 with n2 16 gives 24.
            return U0.o_2.c(n) * n2;
        } else {
            // Any other unit type returns NaN rather than a pixel count.
            return Float.NaN;
        }
    }
}
