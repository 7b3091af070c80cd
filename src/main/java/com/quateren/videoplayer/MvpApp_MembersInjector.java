package com.quateren.videoplayer;

import app.data.facade.DataAccess;

/**
 * Writes the package-private dataAccess field of the Application.
 */
public final class MvpApp_MembersInjector {
    public static void injectVideoService(MvpApp instance, DataAccess dataAccess) {
        instance.dataAccess = dataAccess;
    }
}
