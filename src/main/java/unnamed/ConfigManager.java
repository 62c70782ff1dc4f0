package unnamed;

/**
 * The cloud config of the recommended-app list. The config service is not part of this app: this
 * is a plain stand-in that gives its answer, on (enabled 1) with the cap the list applies (30).
 */
public final class ConfigManager {

    public static final ConfigManager instance = new ConfigManager();

    public Config config = new Config(1, 30);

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
