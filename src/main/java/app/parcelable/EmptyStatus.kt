/*
 * A field-less safe-parcelable: it writes an empty header, closed by passing beginHeader's result
 * straight to finishHeader, and reads through a ParcelableCreator built with 9.
 */
package app.parcelable

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import app.creators.ParcelableCreator
import app.ui2.ParcelWriter
import android.os.Parcel
import android.os.Parcelable

class EmptyStatus : AbstractSafeParcelable() {
    override fun writeToParcel(parcel: Parcel, i: Int) {
        ParcelWriter.finishHeader(parcel, ParcelWriter.beginHeader(parcel, 20293))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmptyStatus> = ParcelableCreator(9)
    }
}
