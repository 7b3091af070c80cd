package app.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import resources.DrawableLoader;

public class DrawableHelper {

    /**
     * Delegates loading resId to DrawableLoader with the given context.
     */
    public static Drawable getDrawable(Context context, int resId, Resources.Theme theme) {
        return DrawableLoader.load(context, resId);
    }
}
