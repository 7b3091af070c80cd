package app.theme;

/**
 * One gradient theme of ThemeManager. The colours are colour resource ids (R.color.*), resolved
 * by the views that draw them. Stored as JSON through Gson, so the fields stay plain.
 */
public class AppTheme {

    public String name;
    public int startColor;
    public int endColor;
    /**
     * The theme's own colour: action buttons, rounded boxes and popup backgrounds use it.
     */
    public int accentColor;

    public AppTheme(String name, int startColor, int endColor, int accentColor) {
        this.name = name;
        this.startColor = startColor;
        this.endColor = endColor;
        this.accentColor = accentColor;
    }

    /**
     * Themes are told apart by name only, so a copy read back from storage equals the managed
     * instance of the same theme.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppTheme))
            return false;
        AppTheme other = (AppTheme) obj;
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
