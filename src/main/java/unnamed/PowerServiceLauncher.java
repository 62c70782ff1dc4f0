package unnamed;

import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Starts the battery notification service; it runs in the foreground, so it may be started while
 * the app is in the background.
 */
public final class PowerServiceLauncher {

    private PowerServiceLauncher() {
    }

    public static void startService(Intent intent) {
        ContextCompat.startForegroundService(AppEnvironment.context, intent);
    }

    /** As startMonitorNotify gates it: on while sp_setting_notify_monitorpower_enable (file batteryMonitor) is false. */
    public static boolean isEnabled() {
        return !PreferenceHelper.getBoolean("sp_setting_notify_monitorpower_enable", "batteryMonitor");
    }
}
