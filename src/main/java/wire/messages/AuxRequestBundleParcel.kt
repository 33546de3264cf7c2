/*
 * Wraps one request Bundle as a Play services safe parcel. writeToParcel opens a header, writes
 * the bundle as field 1 and closes the header at the position beginHeader returned, so these calls
 * must stay paired and in this order.
 */
package wire.messages

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import app.ui2.ParcelWriter
import wire.creators.ParcelCreatorFactory

class AuxRequestBundleParcel(
    val requestBundle: Bundle,
) : AbstractSafeParcelable() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val headerPos = ParcelWriter.beginHeader(dest, 20293)
        ParcelWriter.writeBundle(dest, 1, requestBundle)
        ParcelWriter.finishHeader(dest, headerPos)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuxRequestBundleParcel> = ParcelCreatorFactory(3)
    }
}
