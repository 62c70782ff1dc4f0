/*
 * Reads the Android id and hides the status or navigation bar of an activity's window. Both hide
 * methods OR their flags into the decor view's current visibility, so they can be called in either
 * order and both effects remain.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;

/** The device id and the full-screen switches of the game page. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The device's Android id, or "" without one. */
    public static String getXaid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static void hideSystemUi(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // IMMERSIVE_STICKY makes bars revealed by a swipe hide again on their own.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void hideNavigationBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
