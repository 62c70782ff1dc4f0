/*
 * Wraps the preferences PreferenceHelper returns for a null name and reads boolean settings from
 * them; each preferences() call makes a new wrapper over them.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * The app's settings, kept in the default preferences file.
 */
public final class SettingsStore {

    private final SharedPreferences prefs;

    private SettingsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SettingsStore preferences() {
        return new SettingsStore(PreferenceHelper.preferences(null));
    }

    /**
     * Gives def when the key is absent.
     */
    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }
}
