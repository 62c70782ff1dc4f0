/*
 * Narrows PreferenceHelper to one account file, so account longs and strings never mix with keys
 * of the default file.
 */
package unnamed;

/** The member account's saved values. */
public final class PrefsStore {
    /**
     * Changing this name would leave values saved under the old file unread.
     */
    private static final String FILE = "cmgame_sdk_account";

    private PrefsStore() {
    }

    public static long getLong(String key, long def) {
        return PreferenceHelper.getLong(key, def, FILE);
    }

    public static void putLong(String key, long value) {
        PreferenceHelper.putLong(key, value, FILE);
    }

    public static String getString(String key, String def) {
        return PreferenceHelper.getString(key, def, FILE);
    }

    public static void putString(String key, String value) {
        PreferenceHelper.putString(key, value, FILE);
    }
}
