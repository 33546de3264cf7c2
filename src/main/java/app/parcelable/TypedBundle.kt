/*
 * Pairs a type string with a Bundle and writes them as fields 1 and 2 of one safe parcel, which is
 * read back through a ParcelableCreator built with 2.
 */
package app.parcelable

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import app.creators.ParcelableCreator
import app.ui2.ParcelWriter
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class TypedBundle(val type: String, val data: Bundle) : AbstractSafeParcelable() {
    override fun writeToParcel(parcel: Parcel, i: Int) {
        val header = ParcelWriter.beginHeader(parcel, 20293)
        ParcelWriter.writeString(parcel, 1, type)
        // The Bundle follows the string, so field 2 always comes after field 1.
        ParcelWriter.writeBundle(parcel, 2, data)
        ParcelWriter.finishHeader(parcel, header)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TypedBundle> = ParcelableCreator(2)
    }
}
