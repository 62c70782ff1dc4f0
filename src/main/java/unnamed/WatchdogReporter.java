package unnamed;

import android.util.Log;

/**
 * The watchdog's reporting: alive signals and permission events go to the log.
 */
public final class WatchdogReporter {

    private WatchdogReporter() {
    }

    public static void onAlive(String source) {
        logEvent("alive", source);
    }

    public static void logEvent(String event, String... params) {
        Log.i("watchdog", event + (params.length == 0 ? "" : " " + String.join(",", params)));
    }

    public static CharSequence getAppName() {
        return AppEnvironment.context.getApplicationInfo().loadLabel(AppEnvironment.context.getPackageManager());
    }

    /** Reports a permission the user has just granted (e.g. "notification" for notification access). */
    public static void onPermissionGranted(String permission) {
        logEvent("permission_granted", permission);
    }
}
