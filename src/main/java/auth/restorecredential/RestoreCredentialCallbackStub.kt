/*
 * Handles binder transaction code 1 for the restore-credential callback interface by reading a
 * Status and then an AuxResponseBundleParcel from the parcel and passing both, with the wrapped
 * callback, to StatusCallbacks.deliverResult. Any other code returns false so the base stub can
 * treat it as unhandled.
 */
package auth.restorecredential

import binder.BinderStub
import app.ui2.StatusCallbacks
import android.os.BadParcelableException
import android.os.Parcel
import com.google.android.gms.common.api.Status
import callback.RestoreCredentialCallback
import parcel.ParcelHelper
import wire.messages.AuxResponseBundleParcel
import text.StringFormat

class RestoreCredentialCallbackStub(
    val callback: RestoreCredentialCallback
) : BinderStub(1, "com.google.android.gms.auth.blockstore.restorecredential.internal.IGetRestoreCredentialCallback") {
    override fun dispatchTransaction(data: Parcel, code: Int): Boolean {
        if (code != 1) return false
        val status = ParcelHelper.readParcelable(data, Status.CREATOR)
        val result = ParcelHelper.readParcelable(data, AuxResponseBundleParcel.CREATOR)
        // Bytes still unread after both reads mean the parcel does not match this layout, so it is
        // rejected before anything is delivered.
        val dataAvail = data.dataAvail()
        if (dataAvail > 0) {
            throw BadParcelableException(StringFormat.concat("Parcel data not fully consumed, unread size: ", dataAvail))
        }

        StatusCallbacks.deliverResult(status, result, callback)
        return true
    }
}
