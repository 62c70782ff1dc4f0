/*
 * Routes every read and write through preferences(file), which opens the named SharedPreferences
 * file in private mode, or DEFAULT_FILE when the name is null. The shorter overloads fill in a
 * null file and, for booleans, a default of false. Writes use apply, so they reach memory at once
 * and disk later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in SharedPreferences. A null or missing file name means the app's default file.
 */
public final class PreferenceHelper {

    public static final String DEFAULT_FILE = "default_pref";

    private PreferenceHelper() {
    }

    public static SharedPreferences preferences(String file) {
        return AppEnvironment.context.getSharedPreferences(file == null ? DEFAULT_FILE : file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getBoolean(key, def, null);
    }

    /**
     * The String argument is a file name, not a default: getBoolean("k", "batteryMonitor") reads
     * "k" from the file batteryMonitor and returns false when it is missing.
     */
    public static boolean getBoolean(String key, String file) {
        return getBoolean(key, false, file);
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a value of another type.
     */
    public static boolean getBoolean(String key, boolean def, String file) {
        return preferences(file).getBoolean(key, def);
    }

    public static int getInt(String key, int def, String file) {
        return preferences(file).getInt(key, def);
    }

    public static long getLong(String key, long def, String file) {
        return preferences(file).getLong(key, def);
    }

    public static String getString(String key, String def) {
        return getString(key, def, null);
    }

    public static String getString(String key, String def, String file) {
        return preferences(file).getString(key, def);
    }

    /**
     * apply returns before the disk write, but a read straight after already sees the new value.
     */
    public static void putBoolean(String key, boolean value, String file) {
        preferences(file).edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value, String file) {
        preferences(file).edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value, String file) {
        preferences(file).edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value, String file) {
        preferences(file).edit().putString(key, value).apply();
    }
}
