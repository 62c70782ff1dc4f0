package unnamed;

/** Told when the user leaves the app from the main page. */
public final class AppExitManager {

    private static final AppExitManager INSTANCE = new AppExitManager();

    public static AppExitManager getInstance() {
        return INSTANCE;
    }

    public void onExit() {
        EventReporter.getInstance().report("quit", "exit");
    }
}
