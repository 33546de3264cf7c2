/*
 * Holds an int code and a message. They are written to a Parcel as field 1, a four-byte int, and
 * field 2, a string skipped when null, inside an object header whose size is patched at the end.
 * CREATOR is an IndexedCreator built with 9.
 */
package app.ui2;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Parcelable pair of a status code and a message. */
public final class StatusResult extends AbstractSafeParcelable {
    public final int code;
    public final String message;

    public StatusResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static final Parcelable.Creator<StatusResult> CREATOR = new IndexedCreator(9);

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // 20293 marks the object header.
        int start = ParcelWriter.beginHeader(parcel, 20293);
        // The size 4 sits in the header word itself, so the int follows directly with no separate
        // size word.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(code);
        ParcelWriter.writeString(parcel, 2, message);
        ParcelWriter.finishHeader(parcel, start);
    }
}
