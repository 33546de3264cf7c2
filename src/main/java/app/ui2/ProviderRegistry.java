package app.ui2;

import android.os.Parcel;
import android.os.Parcelable;
import checks.Checks;
import inject.InstanceProvider;
import parcels.ParcelableValue;

import java.util.Set;

/** Looks up instances through providers. */
public abstract class ProviderRegistry {
/**
 * Returns null when no provider exists for the class.
 */
public Object getInstance(Class klass) {
    InstanceProvider provider = findProvider(klass);
    if (provider == null) {
        return null;
    }
    return provider.get();
}
abstract public InstanceProvider findProvider(Class tClass);
public Set getInstances(Class klass) {
    return (Set) findProviders(klass).get();
}
abstract public InstanceProvider findProviders(Class tClass);
/** Rebuilds a value from marshalled parcel bytes using the given creator. */
public static ParcelableValue unmarshall(byte[] data, Parcelable.Creator creator) {
    Checks.notNull(creator);
    Parcel parcel = Parcel.obtain();
    parcel.unmarshall(data, 0, data.length);
    // Rewinds so the creator reads from the first byte.
    parcel.setDataPosition(0);
    ParcelableValue result = (ParcelableValue) creator.createFromParcel(parcel);
    // The parcel is recycled after reading, so the result must not keep a reference to it.
    parcel.recycle();
    return result;
}

}
