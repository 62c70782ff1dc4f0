package unnamed;

import android.os.SystemClock;

/** Times the game being played, in whole seconds. */
public final class PlayTimeTracker {
    private static final PlayTimeTracker INSTANCE = new PlayTimeTracker();
    private long startTime;
    private long playedMs;

    public static PlayTimeTracker getInstance() {
        return INSTANCE;
    }

    /** Starts timing a new game. */
    public synchronized void startTiming() {
        playedMs = 0;
        startTime = SystemClock.elapsedRealtime();
    }

    public synchronized void stopTiming() {
        if (startTime > 0) {
            playedMs += SystemClock.elapsedRealtime() - startTime;
            startTime = 0;
        }
    }

    /** Goes on timing the same game after a stop. */
    public synchronized void resumeTiming() {
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public synchronized int getPlayTime() {
        long running = startTime > 0 ? SystemClock.elapsedRealtime() - startTime : 0;
        return (int) ((playedMs + running) / 1000);
    }
}
