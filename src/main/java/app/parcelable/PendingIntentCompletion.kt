/*
 * Carries a PendingIntent as field 1 of a safe parcel and reads back through a ParcelableCreator
 * built with 7.
 */
package app.parcelable

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import app.creators.ParcelableCreator
import app.ui2.ParcelWriter
import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable

class PendingIntentCompletion(val pendingIntent: PendingIntent) : AbstractSafeParcelable() {
    override fun writeToParcel(parcel: Parcel, i: Int) {
        val header = ParcelWriter.beginHeader(parcel, 20293)
        // The flags i are passed on so the PendingIntent is written with the same flags as its
        // holder.
        ParcelWriter.writeParcelable(parcel, 1, pendingIntent, i)
        ParcelWriter.finishHeader(parcel, header)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PendingIntentCompletion> = ParcelableCreator(7)
    }
}
