/*
 * Holds two strings and writes them to a Parcel as fields 1 and 2 inside an object header whose
 * size is filled in at the end; a null string writes no field at all. CREATOR is an IndexedCreator
 * built with 11.
 */
package app.ui2;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Parcelable pair of two strings. */
public final class CredentialPair extends AbstractSafeParcelable {
    public final String label;
    public final String token;

    public CredentialPair(String label, String token) {
        this.label = label;
        this.token = token;
    }

    public static final Parcelable.Creator<CredentialPair> CREATOR = new IndexedCreator(11);

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // 20293 marks the object header.
        int start = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, label);
        ParcelWriter.writeString(parcel, 2, token);
        // Must run after both fields so the patched size covers them.
        ParcelWriter.finishHeader(parcel, start);
    }
}
