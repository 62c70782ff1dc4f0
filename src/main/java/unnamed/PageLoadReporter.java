package unnamed;

/** Reports a game page's load; written to the log, as the SDK's other reports. */
public final class PageLoadReporter {

    private PageLoadReporter() {
    }

    public static void report(int action, String gameName, String url, boolean x5) {
        Logger.INSTANCE.info("gamesdk_pageload", "action=" + action + " game=" + gameName + " url=" + url + " x5=" + x5);
    }
}
