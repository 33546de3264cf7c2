/*
 * Holds a title, a subtitle and an int rank. They are written to a Parcel as fields 1 and 2, each
 * skipped when null, and field 3, a four-byte int, inside an object header whose size is patched
 * at the end. CREATOR is an IndexedCreator built with 12.
 */
package app.ui2;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Parcelable holding two strings and an int. */
public final class TitledRank extends AbstractSafeParcelable {
    public final String title;
    public final String subtitle;
    public final int rank;

    /**
     * rank comes first in the constructor but is written last, as field 3.
     */
    public TitledRank(int rank, String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        this.rank = rank;
    }

    public static final Parcelable.Creator<TitledRank> CREATOR = new IndexedCreator(12);

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // 20293 marks the object header.
        int start = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, title);
        ParcelWriter.writeString(parcel, 2, subtitle);
        // The size 4 sits in the header word, so the int follows directly.
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(rank);
        ParcelWriter.finishHeader(parcel, start);
    }
}
