package unnamed;

import android.os.Looper;

/**
 * Thread checks for the code that reports state to the pages.
 */
public final class StatsInitializer {

    private StatsInitializer() {
    }

    /** True on the main thread, where battery state may be handed to listeners. */
    public static boolean check() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
