/*
 * Static helpers that return a new Object array with two slots inserted, or with one or two slots
 * removed, at index n, leaving the input array unchanged. Each one copies the part before n and
 * the part after the gap with Kotlin's copyInto. A last helper takes a five-bit field out of an
 * int.
 */
package app.ui2;

public abstract class ArrayEditUtil {

    public static final Object[] insertTwo(final Object[] array, final int n, final Object o, final Object o2) {

        final Object[] array2 = new Object[array.length + 2];
        kotlin.collections.ArraysKt.copyInto(array, array2, 0, 0, n);
        // Shifts the tail right by two to open the gap. Example: a 3-element array with n 1
        // becomes [a0, o, o2, a1, a2].
        kotlin.collections.ArraysKt.copyInto(array, array2, n + 2, n, array.length);
        array2[n] = o;
        array2[n + 1] = o2;
        return array2;
    }

    public static final Object[] removeTwo(final int n, final Object[] array) {

        final Object[] array2 = new Object[array.length - 2];
        kotlin.collections.ArraysKt.copyInto(array, array2, 0, 0, n);
        // Moves the elements after the removed pair back to index n. n + 2 must not exceed the
        // length.
        kotlin.collections.ArraysKt.copyInto(array, array2, n, n + 2, array.length);
        return array2;
    }

    public static final Object[] removeOne(final int n, final Object[] array) {

        final Object[] array2 = new Object[array.length - 1];
        kotlin.collections.ArraysKt.copyInto(array, array2, 0, 0, n);
        kotlin.collections.ArraysKt.copyInto(array, array2, n, n + 1, array.length);
        return array2;
    }

    public static final int extractBits(final int n, final int n2) {

        // Shifts right by n2 and keeps the low five bits, so the result is 0 to 31. Example: n 672
        // (0x2A0) with n2 5 gives 21.
        return n >> n2 & 0x1F;
    }
}
