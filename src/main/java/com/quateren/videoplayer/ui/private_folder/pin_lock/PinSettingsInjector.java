/*
 * Hands a DataAccess to a PinFragment, which onViewReady uses for stored PINs.
 */
package com.quateren.videoplayer.ui.private_folder.pin_lock;

import app.data.facade.DataAccess;

public final class PinSettingsInjector {
    public static void inject(PinFragment targe, DataAccess settings) {
        targe.settings = settings;
    }
}
