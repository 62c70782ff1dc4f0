package unnamed;

/**
 * Sets the ad code up at app start: the user's start time, and the ad configs that are due.
 */
public final class AdSdk {

    private AdSdk() {
    }

    public static void init() {
        long start = PreferenceHelper.getLong("first_start_time", 0L, AdConfigManager.SPCONFIG_FILENAME);
        if (start == 0L) {
            start = System.currentTimeMillis();
            PreferenceHelper.putLong("first_start_time", start, AdConfigManager.SPCONFIG_FILENAME);
        }
        AdGlobalConfig config = AdGlobalConfig.Holder.INSTANCE;
        config.clock = new AdGlobalConfig.Clock(start);
        config.configProvider = new AdGlobalConfig.AdConfigProvider() {
        };
        for (ConfigUpdater updater : AdConfigManager.getConfigUpdaters()) {
            updater.update();
        }
    }

    /** An ad session; its controller keeps the state of download ads. */
    public static class Session {
        public Controller controller;
    }

    public static class Controller {
        public final DownloadHandler downloadHandler = new DownloadHandler();

        public DownloadHandler getDownloadHandler() {
            return downloadHandler;
        }
    }

    /** Whether the user clicked the download ad. */
    public static class DownloadHandler {
        public boolean clicked;

        public void setClicked(boolean clicked) {
            this.clicked = clicked;
        }
    }
}
