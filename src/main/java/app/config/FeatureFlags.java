package app.config;

/**
 * Values are fixed at class load; only featureD is on.
 */
public final class FeatureFlags {
    public static final boolean featureA;
    public static final boolean featureB;
    public static final boolean featureC;
    public static final boolean featureD;

    static {
        featureA = false;
        featureB = false;
        featureC = false;
        featureD = true;
    }
}
