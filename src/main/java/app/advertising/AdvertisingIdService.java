/*
 * Contract for the three advertising-ID binder calls, implemented by AdvertisingIdProxy; each may
 * fail with RemoteException.
 */
package app.advertising;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {

    public abstract boolean updateLimitAdTracking(boolean value) throws RemoteException;

    public abstract String getAdvertisingId() throws RemoteException;

    public abstract boolean isAdTrackingAvailable() throws RemoteException;
}
