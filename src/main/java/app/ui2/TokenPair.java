/*
 * Holds a key and a value string, written to a Parcel as fields 1 and 2 inside an object header
 * whose size is patched at the end. A null string writes no field. CREATOR is an IndexedCreator
 * built with 10.
 */
package app.ui2;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Parcelable pair of two strings. */
public final class TokenPair extends AbstractSafeParcelable {
    public final String key;
    public final String value;

    public TokenPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static final Parcelable.Creator<TokenPair> CREATOR = new IndexedCreator(10);

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // 20293 marks the object header.
        int start = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, key);
        ParcelWriter.writeString(parcel, 2, value);
        // Runs after both fields so the size covers them.
        ParcelWriter.finishHeader(parcel, start);
    }
}
