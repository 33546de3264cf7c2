/*
 * Rebuilds one of four small parcelable types from a safe-parcel layout, with the type chosen by
 * the kind number given at construction. createFromParcel reads fields up to the object's end,
 * keeping at most two strings and one int, then builds the object for that kind. newArray makes a
 * typed array for the same kind.
 */
package app.ui2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads StatusResult (9), TokenPair (10), CredentialPair (11) and TitledRank (12) back from a parcel. */
public final class IndexedCreator implements Parcelable.Creator {
    /**
     * 9, 10 and 11 pick their own types. Any other value gives TitledRank in both methods.
     */
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    /** Field 1 and 2 are the strings (for StatusResult, the code and the message); TitledRank's rank is field 3. */
    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String first = null;
        String second = null;
        int number = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int field = SafeParcelReader.getFieldId(header);
            // For kind 9, field 1 is the int code, not a string. Field 3 is read only for kind 12,
            // so kinds 10 and 11 skip it like any unknown field.
            if (field == 1 && kind == 9) {
                number = SafeParcelReader.readInt(parcel, header);
            } else if (field == 1) {
                first = SafeParcelReader.createString(parcel, header);
            } else if (field == 2) {
                second = SafeParcelReader.createString(parcel, header);
            } else if (field == 3 && kind == 12) {
                number = SafeParcelReader.readInt(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Fields missing from the parcel stay null, or 0 for the number.
        switch (kind) {
            case 9:
                return new StatusResult(number, second);
            case 10:
                return new TokenPair(first, second);
            case 11:
                return new CredentialPair(first, second);
            default:
                return new TitledRank(number, first, second);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 9:
                return new StatusResult[size];
            case 10:
                return new TokenPair[size];
            case 11:
                return new CredentialPair[size];
            default:
                return new TitledRank[size];
        }
    }
}
