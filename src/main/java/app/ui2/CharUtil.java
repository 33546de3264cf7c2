/*
 * Character helpers: checkRadix rejects any radix outside 2..36 with an IllegalArgumentException,
 * charsEqual compares two chars with optional case folding, and isSpace accepts both Java
 * whitespace and Unicode space characters.
 */
package app.ui2;

import kotlin.ranges.IntRange;


public abstract class CharUtil {
public static void checkRadix(int radix) {
    if (2 > radix || radix >= 37) {
        throw new IllegalArgumentException(new StringBuilder("radix ").append(radix).append(" was not in valid range ")
                .append(new IntRange(2, 36)).toString());
    }
}
public static final boolean charsEqual(char c, char d, boolean b) {
    if (c == d) {
        return true;
    }
    if (!b) {
        return false;
    }
    char u1 = Character.toUpperCase(c);
    char u2 = Character.toUpperCase(d);
    // The lowercase check after the uppercase one catches letters whose uppercase forms differ but
    // whose lowercase forms match.
    return u1 == u2 || Character.toLowerCase(u1) == Character.toLowerCase(u2);
}
public static boolean isSpace(char c) {
    return Character.isWhitespace(c) || Character.isSpaceChar(c);
}
}
