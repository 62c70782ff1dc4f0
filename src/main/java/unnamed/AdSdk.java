package unnamed;

/**
 * Sets the ad code up at app start: the user's start time, the saved gold and new-user configs,
 * and the ad configs that are due.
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
        // Once saved, the gold and new-user configs are not fetched again (getConfigUpdaters): the
        // saved ones are applied as a fetched one was.
        AdConfigManager mgr = AdConfigManager.Holder.INSTANCE;
        mgr.goldTime = PreferenceHelper.getInt("sharepref_key_gold_time", 1, AdConfigManager.SPCONFIG_FILENAME);
        mgr.newUserTime = PreferenceHelper.getInt("sharepref_key_new_user_time", 24, AdConfigManager.SPCONFIG_FILENAME);
        mgr.parseAdTypeConfigs(ConfigHandler.stored("goldAdTypeConfig"), mgr.goldAdTypeConfigs);
        mgr.parseAdTypeConfigs(ConfigHandler.stored("newUserAdTypeConfig"), mgr.newUserAdTypeConfigs);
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
