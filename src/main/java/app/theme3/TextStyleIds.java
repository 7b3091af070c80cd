/*
 * Holds one fixed text appearance style resource id as a constant.
 */
package app.theme3;

public final class TextStyleIds {

    public static final int textAppearance = 2131886087;

}
