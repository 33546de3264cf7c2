/*
 * Wraps one Boolean as a safe parcel, with the header for field 1 written by hand before the raw
 * int.
 */
package app.parcelable

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import app.creators.ParcelableCreator
import app.ui2.ParcelWriter
import android.os.Parcel
import android.os.Parcelable

class Flag(val value: Boolean) : AbstractSafeParcelable() {
    override fun writeToParcel(parcel: Parcel, i: Int) {
        val header = ParcelWriter.beginHeader(parcel, 20293)
        ParcelWriter.writeHeader(parcel, 1, 4)
        // True is stored as 1 and false as 0.
        parcel.writeInt(if (value) 1 else 0)
        ParcelWriter.finishHeader(parcel, header)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Flag> = ParcelableCreator(1)
    }
}
