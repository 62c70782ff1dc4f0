package unnamed;

import android.util.Log;

/** Debug log of the app-list pages. */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
