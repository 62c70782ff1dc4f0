/*
 * Saves each battery reading to a preferences file and rebuilds it in init, so the last reading
 * survives a process restart. save updates the in-memory reading at once; init replaces it with
 * the stored reading, or null. The keys do not name the fields they hold, so save and init must
 * keep the same key-to-field pairing.
 */
package unnamed;

import android.content.SharedPreferences;

import com.talrobex.battery.pctrl.batterystate.BatteryInfo;

/**
 * The last battery reading, kept in preferences so it outlives the process; read back by init.
 */
public class ChargeStateCache {

    public static final String FILE = "charge_state_cache";
    public static ChargeStateCache instance;

    /** The saved reading, or null while none was saved. */
    public BatteryInfo batteryInfo;

    public void init() {
        SharedPreferences prefs = PreferenceHelper.preferences(FILE);
        // The "temperature" key holds the percent and is written by every save, so its presence
        // marks a saved reading.
        if (!prefs.contains("temperature")) {
            batteryInfo = null;
            return;
        }
        BatteryInfo info = new BatteryInfo();
        // The byte codes were widened to int by save and are narrowed back here; 125 stands in
        // when a key is absent.
        info.statusCode = (byte) prefs.getInt("level", 125);
        info.plugCode = (byte) prefs.getInt("scale", 125);
        info.healthCode = (byte) prefs.getInt("status", 125);
        info.percent = prefs.getInt("temperature", 0);
        info.scale = prefs.getInt("capacity", 100);
        info.temperature = prefs.getFloat("power", 0F);
        info.voltage = prefs.getInt("chargeCounter", 0);
        info.technology = prefs.getString("technology", null);
        batteryInfo = info;
    }

    public void save(BatteryInfo info) {
        batteryInfo = info;
        // apply writes to disk in the background, but batteryInfo is already updated for readers
        // in this process.
        PreferenceHelper.preferences(FILE).edit()
                .putInt("level", info.statusCode)
                .putInt("scale", info.plugCode)
                .putInt("status", info.healthCode)
                .putInt("temperature", info.percent)
                .putInt("capacity", info.scale)
                .putFloat("power", info.temperature)
                .putInt("chargeCounter", info.voltage)
                .putString("technology", info.technology)
                .apply();
    }
}
