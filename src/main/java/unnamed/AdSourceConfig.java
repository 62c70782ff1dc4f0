package unnamed;

/**
 * The app's settings for the ad SDKs, by SDK.
 */
public class AdSourceConfig {
    public GdtConfig gdtConfig;

    /** GDT's settings: the app's id there. */
    public static class GdtConfig {
        public String appId;
    }
}
