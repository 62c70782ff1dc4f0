package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The game SDK's helpers: its preferences, the X5 flags, its config values, the background runner,
 * unzipping and the network check.
 */
public final class GameSdkUtils {
    private static final String PREFS = "cmgame_sdk";

    /** Set when the X5 engine's view set-up reports an X5 core. */
    public static boolean isX5;
    public static int x5CoreVersion;
    public static String x5CorePackageName = "";
    /** Whether the game page tries the X5 web view first; set by X5InitTask. */
    public static boolean x5Enabled;
    /** Whether the game page's web view in use runs on X5. */
    public static boolean x5InUse;

    private GameSdkUtils() {
    }

    /**
     * A value of the SDK's cloud config. That config is a service this app does not reach, so
     * each value is its built-in default.
     */
    public static <T> T getValue(String section, String key, T def, Class<T> type) {
        return def;
    }

    public static int getInt(String key, int def) {
        return PreferenceHelper.getInt(key, def, PREFS);
    }

    public static void putInt(String key, int value) {
        PreferenceHelper.putInt(key, value, PREFS);
    }

    public static boolean getBoolean(String key, boolean def) {
        return PreferenceHelper.getBoolean(key, def, PREFS);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceHelper.putBoolean(key, value, PREFS);
    }

    public static String getString(String key, String def) {
        return PreferenceHelper.getString(key, def, PREFS);
    }

    public static void putString(String key, String value) {
        PreferenceHelper.putString(key, value, PREFS);
    }

    public static void runOnBackground(Runnable task) {
        BackgroundExecutor.execute(task);
    }

    /** Unpacks the zip read from input into dir. */
    public static void unzip(InputStream input, String dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(input)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    Downloader.save(zip, target);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
