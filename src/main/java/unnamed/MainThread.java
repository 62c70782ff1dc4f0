package unnamed;

import android.os.Handler;

/** The splash and reward pages' name for the main-thread handler. */
public final class MainThread {

    public static final Handler handler = ThreadHelper.mainHandler;

    private MainThread() {
    }
}
