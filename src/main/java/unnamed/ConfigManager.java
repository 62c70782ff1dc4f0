package unnamed;

/**
 * The cloud config of the recommended-app list. The config service is not part of this app, so
 * the config stays off (null) unless one is given.
 */
public final class ConfigManager {

    public static final ConfigManager instance = new ConfigManager();

    public Config config;

    /** Whether the cloud store's apps are shown (enabled == 1), and at most how many. */
    public static class Config {
        public int enabled;
        public int limit;

        public Config(int enabled, int limit) {
            this.enabled = enabled;
            this.limit = limit;
        }
    }
}
