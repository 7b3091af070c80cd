/*
 * Base class for binder proxies that holds the target IBinder and interface token. Subclasses only
 * write their arguments and read their results.
 */
package app.advertising;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteServiceProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /**
     * Recycles requestParcel in every case. On success the caller owns the returned reply and must
     * recycle it; on a failure the reply is recycled here and the exception is rethrown.
     * readException rethrows any exception the remote side wrote into the reply.
     */
    protected final Parcel transactAndRead(int code, Parcel requestParcel) throws RemoteException {
        Parcel replyParcel = Parcel.obtain();
        try {
            binder.transact(code, requestParcel, replyParcel, 0);
            replyParcel.readException();
            return replyParcel;
        } catch (RuntimeException | RemoteException exception) {
            replyParcel.recycle();
            throw exception;
        } finally {
            requestParcel.recycle();
        }
    }

    protected RemoteServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        // The given descriptor is ignored; the interface token is fixed.
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }
}
