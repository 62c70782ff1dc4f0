package unnamed;

import android.content.pm.PackageManager;

/** Facts about this install of the app. */
public final class AppStats {

    private AppStats() {
    }

    /** When the app was first installed, or 0 when the platform does not say. */
    public static long getInstallTime() {
        try {
            return AppEnvironment.context.getPackageManager()
                    .getPackageInfo(AppEnvironment.context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
