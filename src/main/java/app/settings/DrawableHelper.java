package app.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public class DrawableHelper {

    /**
     * Delegates loading resId to AppCompatResources with the given context.
     */
    public static Drawable getDrawable(Context context, int resId, Resources.Theme theme) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
