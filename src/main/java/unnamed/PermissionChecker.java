package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationManagerCompat;

/**
 * Live checks of the permissions the one-key permission page asks for.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    /** Whether this app's notification listener has been given access. */
    public static boolean isNotificationGranted() {
        return NotificationManagerCompat.getEnabledListenerPackages(AppEnvironment.context).contains(AppEnvironment.context.getPackageName());
    }

    /**
     * Whether the app is exempt from battery optimisation, or the page has recorded it as granted
     * (a brand whose request screen returns at once).
     */
    public static boolean isBatteryOptimizationIgnored() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) AppEnvironment.context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(AppEnvironment.context.getPackageName())
                || PreferenceHelper.getBoolean("battery_permission_open", "permission_guide_file");
    }

    /** The auto-start and high-power steps done, and notification access and the exemption held. */
    public static boolean isAllGranted() {
        return PreferenceHelper.getBoolean("auto_start_permission", false)
                && PreferenceHelper.getBoolean("high_power_consumption", false)
                && isNotificationGranted() && isBatteryOptimizationIgnored();
    }
}
