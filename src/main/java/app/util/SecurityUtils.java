/*
 * Exposes the system action a user can take to clear a RecoverableSecurityException.
 */
package app.util;

import android.app.RecoverableSecurityException;
import android.app.RemoteAction;

public final class SecurityUtils {

    public static RemoteAction getUserAction(RecoverableSecurityException exception) {
        return exception.getUserAction();
    }
}
