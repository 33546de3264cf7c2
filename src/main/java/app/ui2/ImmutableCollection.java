/*
 * Base for read-only collections: every mutator throws UnsupportedOperationException, and toArray
 * fills arrays through subclass hooks. A subclass supplies fillArray, and it may expose
 * backingArray with startIndex and endIndex so that a too-small array is answered by copying a
 * slice directly.
 */
package app.ui2;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;

public abstract class ImmutableCollection extends AbstractCollection implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    /**
     * Must write the size() elements into objArr; toArray has already made sure the array is long
     * enough.
     */
    public abstract int fillArray(Object[] objArr);

    /**
     * Returns null by default; a subclass that returns an array must also override startIndex and
     * endIndex, which otherwise throw.
     */
    public Object[] backingArray() {
        return null;
    }

    @Override // java.util.Collection
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final Object[] toArray() {
        // Because the shared empty array is passed, an empty collection gets EMPTY_ARRAY itself
        // back: length equals size, so nothing is copied.
        return toArray(EMPTY_ARRAY);
    }

    @Override // java.util.Collection
    public final Object[] toArray(Object[] objArr) {
        // Throws NullPointerException for a null array before any other work.
        objArr.getClass();
        int size = size();
        int length = objArr.length;
        // When the array is too small, a new one of the same runtime component type and exactly
        // size() long is made, either as a slice of the backing array or by shrinking to 0 and
        // growing to size.
        if (length < size) {
            Object[] backingArray = backingArray();
            if (backingArray != null) {
                return Arrays.copyOfRange(backingArray, startIndex(), endIndex(), objArr.getClass());
            }
            if (length != 0) {
                objArr = Arrays.copyOf(objArr, 0);
            }
            objArr = Arrays.copyOf(objArr, size);
        } else if (length > size) {
            // When the array is larger, the slot just after the last element is set to null, as
            // the Collection contract asks.
            objArr[size] = null;
        }
        fillArray(objArr);
        return objArr;
    }

    public int endIndex() {
        throw new UnsupportedOperationException();
    }

    public int startIndex() {
        throw new UnsupportedOperationException();
    }
}
