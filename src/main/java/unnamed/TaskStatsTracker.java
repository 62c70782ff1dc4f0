package unnamed;

/**
 * Reports each run of a clean task (1 junk clean, 3 WeChat clean, 5 phone boost, 6 cooling,
 * 7 deep clean: the result page types) to the event log.
 */
public class TaskStatsTracker {

    private static final TaskStatsTracker INSTANCE = new TaskStatsTracker();

    public static TaskStatsTracker getInstance() {
        return INSTANCE;
    }

    public void track(int task) {
        EventReporter.getInstance().report("task", String.valueOf(task));
    }
}
