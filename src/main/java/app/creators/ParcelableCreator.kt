/*
 * Rebuilds the app.parcelable types from a safe-parcel stream, with one creator per type chosen by
 * the integer kind. createFromParcel reads field headers up to the object's end and keeps only the
 * fields its kind uses, then builds the object. newArray returns an array of the same kind's type.
 * Kinds other than 1, 2, 5, 6, 7 and 8 read no field and give EmptyStatus.
 */
package app.creators

import android.app.PendingIntent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.parcelable.CredentialHolder
import app.parcelable.EmptyParcel
import app.parcelable.EmptyStatus
import app.parcelable.Flag
import app.parcelable.PendingIntentCompletion
import app.parcelable.PendingIntentResult
import app.parcelable.TypedBundle
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

/** Reads the app.parcelable types back from a parcel; [kind] picks the type, as the CREATOR fields pass it. */
@Suppress("UNCHECKED_CAST")
class ParcelableCreator<T>(private val kind: Int) : Parcelable.Creator<T> {
    /** Reads the fields each type's writeToParcel wrote, skipping unknown ones. */
    override fun createFromParcel(parcel: Parcel): T {
        // The returned position marks the end of this object's payload, so the loop leaves any
        // data after it unread.
        val end = SafeParcelReader.validateObjectHeader(parcel)
        var flag = false
        var text: String? = null
        var bundle: Bundle? = null
        var typed: TypedBundle? = null
        var intent: PendingIntent? = null
        while (parcel.dataPosition() < end) {
            val header = SafeParcelReader.readHeader(parcel)
            // A field id means something only together with the kind: id 1 is a boolean for kind 1
            // but a string for kind 2. Fields may arrive in any order.
            when {
                kind == 1 && SafeParcelReader.getFieldId(header) == 1 -> flag = SafeParcelReader.readBoolean(parcel, header)
                kind == 2 && SafeParcelReader.getFieldId(header) == 1 -> text = SafeParcelReader.createString(parcel, header)
                kind == 2 && SafeParcelReader.getFieldId(header) == 2 -> bundle = SafeParcelReader.createBundle(parcel, header)
                kind == 5 && SafeParcelReader.getFieldId(header) == 1 ->
                    typed = SafeParcelReader.createParcelable(parcel, header, TypedBundle.CREATOR)
                (kind == 6 || kind == 7) && SafeParcelReader.getFieldId(header) == 1 ->
                    intent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR)
                else -> SafeParcelReader.skipUnknownField(parcel, header)
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end)
        return when (kind) {
            1 -> Flag(flag)
            // A field the parcel lacked stays null, so the !! throws instead of building a partial
            // object. For example, kind 2 with only field 1 present throws here because bundle is
            // null.
            2 -> TypedBundle(text!!, bundle!!)
            5 -> CredentialHolder(typed!!)
            6 -> PendingIntentResult(intent!!)
            7 -> PendingIntentCompletion(intent!!)
            8 -> EmptyParcel()
            else -> EmptyStatus()
        } as T
    }

    /**
     * The element type follows the kind, so the cast holds when T is that kind's type.
     */
    override fun newArray(size: Int): Array<T?> = when (kind) {
        1 -> arrayOfNulls<Flag>(size)
        2 -> arrayOfNulls<TypedBundle>(size)
        5 -> arrayOfNulls<CredentialHolder>(size)
        6 -> arrayOfNulls<PendingIntentResult>(size)
        7 -> arrayOfNulls<PendingIntentCompletion>(size)
        8 -> arrayOfNulls<EmptyParcel>(size)
        else -> arrayOfNulls<EmptyStatus>(size)
    } as Array<T?>
}
