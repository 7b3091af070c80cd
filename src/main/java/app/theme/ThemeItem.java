/*
 * Serializable value object for one background theme: an id, a type code, an optional drawable and
 * colors, a title, a style resource and a creation time. One constructor sets the drawable and
 * colors and the other sets a title. Both derive themeName as "theme_" plus the id. Equality
 * compares ids only.
 */
package app.theme;

import java.io.Serializable;

public class ThemeItem implements Serializable  {

    public int drawable;
    public int type;
    public long id;
    public String title;
    public String themeName;
    public int backgroundColor;
    public int secondaryColor;
    public int textColor;
    public int accentColor;

    public int styleRes;
    public long timestamp;

    public boolean enabled = true;

    public ThemeItem() {
    }

    /**
     * Items made with the no-argument constructor start at 0 and get the current time on the first
     * call.
     */
    public long getTimestamp() {
        if(timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }
        return timestamp;
    }

    public ThemeItem(long id, int type, int drawable, int backgroundColor, int secondaryColor, int textColor, int accentColor, int styleRes) {
        this.themeName = "theme_" + id;
        this.id = id;
        this.backgroundColor = backgroundColor;
        this.secondaryColor = secondaryColor;
        this.styleRes = styleRes;
        this.type = type;
        this.textColor = textColor;
        this.accentColor = accentColor;
        this.drawable = drawable;
        timestamp = System.currentTimeMillis();
    }

    public ThemeItem(long id, int type, String title, int styleRes) {
        this.themeName = "theme_" + id;
        this.id =id;
        this.title = title;
        this.type = type;
        this.styleRes = styleRes;
        timestamp = System.currentTimeMillis();
    }

    public int getDrawable() {
        return drawable;
    }

    /**
     * Only ids are compared, so two items with different titles or colors but the same id count as
     * equal, which list removal by object depends on.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof ThemeItem))
            return false;
        ThemeItem item = (ThemeItem) obj;
        if(id == item.id)
            return true;
        return false;
    }

}
