// Stands in for uCrop's UCrop builder (com.yalantis:ucrop), which is not served. It carries the
// source and destination uris to the crop screen and reads the crop result back.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UCrop {

    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    /** Result code the crop screen sets when cropping failed; the intent then holds the error. */
    public static final int RESULT_ERROR = 96;

    private final Uri source;
    private final Uri destination;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    /**
     * @param source      image to crop
     * @param destination file the cropped image is written to
     */
    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** Intent that starts the given crop activity on this source and destination. */
    public Intent getIntent(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
        return intent;
    }

    /** The uri of the cropped image, or null when the result carries none. */
    public static Uri getOutput(Intent result) {
        return result == null ? null : (Uri) result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** The error a failed crop returned, or null. */
    public static Throwable getError(Intent result) {
        return result == null ? null : (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
