package unnamed;

import android.os.SystemClock;

/** Drops a click that comes too soon after the one before. */
public final class ClickGuard {

    private static final long MIN_INTERVAL = 500;
    private static long lastClick = -MIN_INTERVAL;

    private ClickGuard() {
    }

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < MIN_INTERVAL;
        if (!fast) {
            lastClick = now;
        }
        return fast;
    }
}
