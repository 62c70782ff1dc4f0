package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talrobex.battery.pctrl.batterystate.BatteryInfo;

/**
 * The app's process-wide environment: the application under the names the code reads it by, and
 * the small platform helpers the pages share. Set up once by BatteryApplication.
 */
public final class AppEnvironment {

    public static Application application;
    public static Context context;
    public static Context appContext;
    /** Activities started and not yet stopped; the app is in the foreground while above zero. */
    public static int startedActivities;

    private AppEnvironment() {
    }

    public static void init(Application app) {
        application = app;
        context = app;
        appContext = app;
        startedActivities = 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { startedActivities++; }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { startedActivities--; }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    public static boolean isAppForeground() {
        return startedActivities > 0;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void showToast(CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** The current battery reading, or null before the battery monitors have one. */
    public static BatteryInfo getBatteryInfo() {
        return ChargeStateManager.getInstance().batteryInfo;
    }

    /** The last battery reading saved, also from an earlier run; null when none was. */
    public static BatteryInfo getCachedBatteryInfo() {
        ChargeStateCache cache = new ChargeStateCache();
        cache.init();
        return cache.batteryInfo;
    }

    /** A new source of live device readings. */
    public static DeviceStateSource create(Context context) {
        return new SystemDeviceStateSource(context);
    }

    public static DeviceStateSource getDeviceStateSource(Context context) {
        return create(context);
    }

    /** The device's ROM, for the brand pages of the permission wizard. */
    public static RomInfo rom = new RomInfo();
}
