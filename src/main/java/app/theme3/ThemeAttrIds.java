/*
 * Holds the theme attribute id used to resolve the default accent color.
 */
package app.theme3;

public final class ThemeAttrIds {

    public static final int statusBarColorAttr = 2130968822;

}
