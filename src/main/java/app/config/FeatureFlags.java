package app.config;

/**
 * Values are fixed at class load; only featureD is on.
 */
public final class FeatureFlags {
    public static final boolean featureA;
    public static final boolean featureB;
    public static final boolean featureC;
    public static final boolean featureD;
    /** True opens the system audio-effect panel instead of the app's own equalizer screen. */
    public static final boolean useSystemEqualizer = false;

    static {
        featureA = false;
        featureB = false;
        featureC = false;
        featureD = true;
    }
}
