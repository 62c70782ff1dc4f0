/*
 * Gives the host app's display name by loading its application label through the package manager.
 */
package unnamed;

import android.app.Application;

/** Facts about the host app. */
public final class AppInfoUtils {

    private AppInfoUtils() {
    }

    public static String getAppName(Application app) {
        return String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }
}
