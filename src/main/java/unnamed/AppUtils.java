package unnamed;

import android.content.pm.PackageManager;
import android.text.format.Formatter;

/** Helpers of the app-management pages. */
public final class AppUtils {

    private AppUtils() {
    }

    /** Whether the network is connected. */
    public static boolean isNetworkAvailable() {
        return GameSdkUtils.isNetworkAvailable(AppEnvironment.context);
    }

    public static boolean isInstalled(String packageName) {
        try {
            AppEnvironment.context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** The size as text, in the short form (fewer digits) when asked. */
    public static String formatSize(long size, boolean shortForm) {
        return shortForm ? Formatter.formatShortFileSize(AppEnvironment.context, size)
                : Formatter.formatFileSize(AppEnvironment.context, size);
    }
}
