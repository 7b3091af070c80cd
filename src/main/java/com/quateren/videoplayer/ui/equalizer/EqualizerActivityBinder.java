/*
 * Hands a presenter to an equalizer activity by writing it straight into the activity's presenter
 * field.
 */
package com.quateren.videoplayer.ui.equalizer;

import mvp.EqualizerCallbacks;
import mvp.EqualizerView;

public final class EqualizerActivityBinder {
    public static void bind(EqualizerActivity activity, EqualizerCallbacks<EqualizerView> presenter) {
        activity.presenter = presenter;
    }
}
