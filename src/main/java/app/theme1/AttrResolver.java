package app.theme1;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Reads colour attributes from a context's theme.
 */
public final class AttrResolver {

    private AttrResolver() {
    }

    /** The colour the theme gives attr, or 0 when it has none. */
    public static int resolveColor(Context context, int attr) {
        return resolveColorOrDefault(context, attr, 0);
    }

    /** The colour the theme gives attr, or fallback when it has none. */
    public static int resolveColorOrDefault(Context context, int attr, int fallback) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }
}
