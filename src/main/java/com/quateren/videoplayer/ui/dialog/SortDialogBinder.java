package com.quateren.videoplayer.ui.dialog;

import app.data.facade.DataAccess;

public final class SortDialogBinder {
    /**
     * Assigns the dialog's sortSettings field directly, so sd must not be null.
     */
    public static void setSortOrder(SortByDialog sd, DataAccess dataAccess) {
        sd.sortSettings = dataAccess;
    }
}
