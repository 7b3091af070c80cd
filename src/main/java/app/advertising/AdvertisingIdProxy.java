/*
 * Client-side binder stub for the advertising-ID service. Each method asks for a request parcel
 * that already carries the interface token, sends it under a fixed transaction code, reads one
 * value from the reply and recycles the reply. The request parcel is recycled inside
 * transactAndRead.
 */
package app.advertising;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends RemoteServiceProxy implements AdvertisingIdService {

    AdvertisingIdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean updateLimitAdTracking(boolean limitAdTracking) throws RemoteException {
        Parcel requestParcel = newRequestParcel();
        // Sends the caller's value.
        ParcelUtils.writeBoolean(requestParcel, limitAdTracking);
        // transactAndRead takes ownership of requestParcel and recycles it, so the parcel must not
        // be touched after this call.
        Parcel replyParcel = transactAndRead(2, requestParcel);
        boolean result = ParcelUtils.readBoolean(replyParcel);
        replyParcel.recycle();
        return result;
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        Parcel requestParcel = newRequestParcel();
        Parcel replyParcel = transactAndRead(1, requestParcel);
        String result = replyParcel.readString();
        replyParcel.recycle();
        return result;
    }

    @Override
    public final boolean isAdTrackingAvailable() throws RemoteException {
        Parcel requestParcel = newRequestParcel();
        Parcel replyParcel = transactAndRead(6, requestParcel);
        boolean isAvailable = ParcelUtils.readBoolean(replyParcel);
        replyParcel.recycle();
        return isAvailable;
    }
}
