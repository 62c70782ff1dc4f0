package unnamed;

import android.util.Log;

import java.util.Arrays;

/**
 * The app's log. The code calls it under several names (d, debug, log, info, error); events from
 * logEvent go to the log too, as the app keeps no analytics service.
 */
public final class AdLogger {

    private AdLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, Object[] parts) {
        Log.e(tag, Arrays.toString(parts));
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void logEvent(String event, String... params) {
        Log.i("event", event + " " + Arrays.toString(params));
    }
}
