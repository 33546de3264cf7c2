/*
 * Writes fields to an Android Parcel in a length-prefixed layout. Every nullable writer skips a
 * null value entirely, so the field is absent rather than empty. beginHeader writes a field header
 * with a zero size word, and the value is written after it. finishHeader, given beginHeader's
 * return value, then seeks back, stores the byte count and returns to the end. Pairs may nest, as
 * the parcelable writers do when an element writes its own header. interleave is a separate string
 * helper.
 */
package app.ui2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class ParcelWriter {
public static String interleave(String a, String b) {
    // a must be as long as b or exactly one char longer, e.g. interleave("abc", "xy") gives
    // "axbyc".
    if (!(a.length() - b.length() >= 0) || !(a.length() - b.length() <= 1)) {
        throw new IllegalArgumentException("Invalid input received");
    }
    StringBuilder sb = new StringBuilder(a.length() + b.length());
    for (int i = 0; i < a.length(); i++) {
        sb.append(a.charAt(i));
        // When a is one char longer, its last char has no partner from b.
        if (b.length() > i) {
            sb.append(b.charAt(i));
        }
    }
    return sb.toString();
}

public static void writeBundle(Parcel parcel, int i, Bundle bundle) {
    if (bundle == null) {
        return;
    }
    int x = beginHeader(parcel, i);
    parcel.writeBundle(bundle);
    finishHeader(parcel, x);
}
public static void writeByteArray(Parcel parcel, int i, byte[] blob) {
    if (blob == null) {
        return;
    }
    int x = beginHeader(parcel, i);
    parcel.writeByteArray(blob);
    finishHeader(parcel, x);
}
public static void writeParcelable(Parcel parcel, int i, Parcelable p, int f) {
    if (p == null) {
        return;
    }
    int x = beginHeader(parcel, i);
    p.writeToParcel(parcel, f);
    finishHeader(parcel, x);
}
public static void writeString(Parcel parcel, int i, String s) {
    if (s == null) {
        return;
    }
    int x = beginHeader(parcel, i);
    parcel.writeString(s);
    finishHeader(parcel, x);
}
public static void writeStringArray(Parcel parcel, int i, String[] sa) {
    if (sa == null) {
        return;
    }
    int x = beginHeader(parcel, i);
    parcel.writeStringArray(sa);
    finishHeader(parcel, x);
}
public static void writeParcelableArray(Parcel parcel, int fieldId, Parcelable[] array, int flags) {
    if (array == null) {
        return;
    }
    int x = beginHeader(parcel, fieldId);
    int length = array.length;
    // The element count comes first, then each element in order.
    parcel.writeInt(length);
    for (int i = 0; i < length; i++) {
        Parcelable p = array[i];
        if (p == null) {
            parcel.writeInt(0);
        } else {
            // The 1 written at sizePos is overwritten with the element's byte size once known, so
            // a non-null element is prefixed by its size and a null one by 0.
            int sizePos = parcel.dataPosition();
            parcel.writeInt(1);
            int dataStart = parcel.dataPosition();
            p.writeToParcel(parcel, flags);
            int dataEnd = parcel.dataPosition();
            parcel.setDataPosition(sizePos);
            parcel.writeInt(dataEnd - dataStart);
            // Returning to dataEnd lets the next element append after this one.
            parcel.setDataPosition(dataEnd);
        }
    }
    finishHeader(parcel, x);
}
public static void writeParcelableList(Parcel parcel, int fieldId, List list) {
    if (list == null) {
        return;
    }
    int x = beginHeader(parcel, fieldId);
    int length = list.size();
    parcel.writeInt(length);
    for (int i = 0; i < length; i++) {
        Parcelable p = (Parcelable) list.get(i);
        if (p == null) {
            parcel.writeInt(0);
        } else {
            int sizePos = parcel.dataPosition();
            parcel.writeInt(1);
            int dataStart = parcel.dataPosition();
            // List elements are always written with flags 0, while the array form passes its flags
            // argument through.
            p.writeToParcel(parcel, 0);
            int dataEnd = parcel.dataPosition();
            parcel.setDataPosition(sizePos);
            parcel.writeInt(dataEnd - dataStart);
            parcel.setDataPosition(dataEnd);
        }
    }
    finishHeader(parcel, x);
}
/** Writes a field header with a size placeholder and returns the position after it. */
public static int beginHeader(Parcel parcel, int i) {
    // Only the low 16 bits of i keep the field id; the upper half is set to 0xffff in place of a
    // size, and a separate size word follows.
    parcel.writeInt(i | 0xffff0000);
    parcel.writeInt(0);
    return parcel.dataPosition();
}
/** Fills in the size placeholder written by beginHeader. */
public static void finishHeader(Parcel parcel, int x) {
    int p = parcel.dataPosition();
    // x - 4 is where beginHeader wrote the zero size word.
    parcel.setDataPosition(x - 4);
    // E.g. if beginHeader returned 100 and the value ends at 124, the size 24 is written at 96.
    parcel.writeInt(p - x);
    parcel.setDataPosition(p);
}
/** Writes a field header that carries the field size in its upper half. */
public static void writeHeader(Parcel parcel, int i, int size) {
    // The size is shifted into the upper 16 bits, so a four-byte int in field 1 gives the header
    // (4 << 16) | 1 and needs no separate size word.
    parcel.writeInt(i | size << 16);
}

}
