/*
 * Carries one TypedBundle credential and writes it as field 1 of a safe parcel, between a
 * beginHeader call and the finishHeader call that closes it.
 */
package app.parcelable

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import app.creators.ParcelableCreator
import app.ui2.ParcelWriter
import android.os.Parcel
import android.os.Parcelable

class CredentialHolder(val credential: TypedBundle) : AbstractSafeParcelable() {
    override fun writeToParcel(parcel: Parcel, i: Int) {
        val header = ParcelWriter.beginHeader(parcel, 20293)
        ParcelWriter.writeParcelable(parcel, 1, credential, i)
        ParcelWriter.finishHeader(parcel, header)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CredentialHolder> = ParcelableCreator(5)
    }
}
