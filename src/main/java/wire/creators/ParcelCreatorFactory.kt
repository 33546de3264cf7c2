/*
 * Rebuilds one of four Bundle-wrapping parcel types from a SafeParcel-encoded Parcel, with the
 * kind fixed at construction choosing both the type createFromParcel builds and the element type
 * newArray allocates. Kinds 1, 2 and 3 give the request, response and aux request types, and any
 * other value gives the aux response type.
 */
package wire.creators

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import wire.messages.AuxRequestBundleParcel
import wire.messages.AuxResponseBundleParcel
import wire.messages.RequestBundleParcel
import wire.messages.ResponseBundleParcel

/** Reads the wire.messages bundle parcels back; [kind] picks the type, as the CREATOR fields pass it. */
@Suppress("UNCHECKED_CAST")
class ParcelCreatorFactory<T>(private val kind: Int) : Parcelable.Creator<T> {
    /** Each of the four types holds one Bundle as field 1. */
    override fun createFromParcel(parcel: Parcel): T {
        // The header read returns the offset where this object ends, and the loop reads fields
        // until the position reaches it.
        val end = SafeParcelReader.validateObjectHeader(parcel)
        var bundle: Bundle? = null
        while (parcel.dataPosition() < end) {
            val header = SafeParcelReader.readHeader(parcel)
            if (SafeParcelReader.getFieldId(header) == 1) {
                // If field 1 occurs more than once, the last one read is kept.
                bundle = SafeParcelReader.createBundle(parcel, header)
            } else {
                // Skipping moves past the field by its stored size, so the next header read lines
                // up.
                SafeParcelReader.skipUnknownField(parcel, header)
            }
        }
        // SafeParcelReader rejects the parcel when reading did not stop exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end)
        return when (kind) {
            // With no field 1 in the parcel, bundle is still null here and the !! throws.
            1 -> RequestBundleParcel(bundle!!)
            2 -> ResponseBundleParcel(bundle!!)
            3 -> AuxRequestBundleParcel(bundle!!)
            else -> AuxResponseBundleParcel(bundle!!)
        } as T
    }

    /**
     * The element type follows the same kind mapping as createFromParcel, so the array matches the
     * objects this creator builds.
     */
    override fun newArray(size: Int): Array<T?> = when (kind) {
        1 -> arrayOfNulls<RequestBundleParcel>(size)
        2 -> arrayOfNulls<ResponseBundleParcel>(size)
        3 -> arrayOfNulls<AuxRequestBundleParcel>(size)
        else -> arrayOfNulls<AuxResponseBundleParcel>(size)
    } as Array<T?>
}
