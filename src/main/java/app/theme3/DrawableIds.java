/*
 * Holds one fixed drawable resource id as a compile-time constant.
 */
package app.theme3;

public final class DrawableIds {

    public static final int primaryDrawable = 2131165940;

}
