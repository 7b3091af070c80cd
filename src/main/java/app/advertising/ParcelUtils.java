package app.advertising;

import android.os.Parcel;

/**
 * Booleans in binder parcels are written as an int, 1 for true and 0 for false, as the
 * advertising-id service expects.
 */
final class ParcelUtils {

    static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
