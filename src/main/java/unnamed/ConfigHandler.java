package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One named ad config from the ad config service, applied by applyConfig.
 */
public abstract class ConfigHandler implements ConfigUpdater {

    public abstract boolean applyConfig(boolean success, JSONObject jsonObject);

    public abstract String getConfigName();

    /**
     * The ad config service can't be reached from this app, so the fetch fails: the copy stored
     * by an earlier successful fetch is applied, or none, which leaves the built-in defaults.
     */
    @Override
    public void update() {
        applyConfig(false, stored(getConfigName()));
    }

    /** The copy of the named config that an earlier successful fetch stored, or null. */
    public static JSONObject stored(String configName) {
        String stored = PreferenceHelper.getString("sharepref_key_" + configName, "", AdConfigManager.SPCONFIG_FILENAME);
        JSONObject json = null;
        if (!TextUtils.isEmpty(stored)) {
            try {
                json = new JSONObject(stored);
            } catch (JSONException e) {
                AdLogger.error("ad_log", e);
            }
        }
        return json;
    }
}
