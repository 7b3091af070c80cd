package com.quateren.videoplayer;

import app.data.facade.DataAccess;

public final class FloatingVideoActivityInjector {
    /**
     * Assigns the activity's dataAccess field directly.
     */
    public static void inject(FloatingVideoActivity instance, DataAccess dataAccess) {
        instance.dataAccess = dataAccess;
    }
}
