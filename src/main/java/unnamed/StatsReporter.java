package unnamed;

/** The app-management pages' name for the event reporter. */
public class StatsReporter extends EventReporter {

    private static final StatsReporter INSTANCE = new StatsReporter();

    public static StatsReporter getInstance() {
        return INSTANCE;
    }
}
