package unnamed;

import android.os.SystemClock;

/** Logs the steps of a game's loading with the time since the previous step. */
public final class GameLoadTracker {
    private static final GameLoadTracker INSTANCE = new GameLoadTracker();
    private long lastStepTime = SystemClock.elapsedRealtime();

    public static GameLoadTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void markStep(String step) {
        long now = SystemClock.elapsedRealtime();
        Logger.INSTANCE.info("gamesdk_load", step + " +" + (now - lastStepTime) + "ms");
        lastStepTime = now;
    }
}
