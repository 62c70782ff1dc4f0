package unnamed;

/** The game SDK's event reports; analytics is a service this app does not reach, so they are logged. */
public final class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void report(String event) {
        Logger.INSTANCE.info("gamesdk_stat", event);
    }
}
