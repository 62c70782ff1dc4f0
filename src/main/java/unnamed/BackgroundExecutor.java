package unnamed;

/** Runs a task off the main thread, on the shared pool. */
public final class BackgroundExecutor {

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task) {
        ThreadHelper.execute(task);
    }
}
