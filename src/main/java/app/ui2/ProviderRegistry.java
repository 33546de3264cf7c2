/*
 * Resolves instances through provider lookups that subclasses implement, and rebuilds parcelable
 * values from marshalled bytes.
 */
package app.ui2;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.firebase.inject.Provider;

import java.util.Set;

/** Looks up instances through providers. */
public abstract class ProviderRegistry {
public Object getInstance(Class klass) {
    Provider provider = findProvider(klass);
    if (provider == null) {
        // A class without a provider yields null rather than an exception.
        return null;
    }
    return provider.get();
}
abstract public Provider findProvider(Class tClass);
public Set getInstances(Class klass) {
    // findProviders must return a provider here, and that provider must yield a Set, or the call
    // fails.
    return (Set) findProviders(klass).get();
}
abstract public Provider findProviders(Class tClass);
/** Rebuilds a value from marshalled parcel bytes using the given creator. */
public static SafeParcelable unmarshall(byte[] data, Parcelable.Creator creator) {
    Preconditions.checkNotNull(creator);
    Parcel parcel = Parcel.obtain();
    parcel.unmarshall(data, 0, data.length);
    // unmarshall leaves the position at the end of the data, so without this rewind the creator
    // would start reading past everything.
    parcel.setDataPosition(0);
    SafeParcelable result = (SafeParcelable) creator.createFromParcel(parcel);
    parcel.recycle();
    return result;
}

}
