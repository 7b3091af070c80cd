/*
 * Holds one fixed icon drawable resource id as a compile-time constant.
 */
package app.theme3;

public final class IconIds {

    public static final int iconDrawable = 2131230984;

}
