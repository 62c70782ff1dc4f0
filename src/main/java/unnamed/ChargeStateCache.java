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
        if (!prefs.contains("temperature")) {
            batteryInfo = null;
            return;
        }
        BatteryInfo info = new BatteryInfo();
        info.level = (byte) prefs.getInt("level", 125);
        info.scale = (byte) prefs.getInt("scale", 125);
        info.status = (byte) prefs.getInt("status", 125);
        info.temperature = prefs.getInt("temperature", 0);
        info.capacity = prefs.getInt("capacity", 100);
        info.power = prefs.getFloat("power", 0F);
        info.chargeCounter = prefs.getInt("chargeCounter", 0);
        info.technology = prefs.getString("technology", null);
        batteryInfo = info;
    }

    public void save(BatteryInfo info) {
        batteryInfo = info;
        PreferenceHelper.preferences(FILE).edit()
                .putInt("level", info.level)
                .putInt("scale", info.scale)
                .putInt("status", info.status)
                .putInt("temperature", info.temperature)
                .putInt("capacity", info.capacity)
                .putFloat("power", info.power)
                .putInt("chargeCounter", info.chargeCounter)
                .putString("technology", info.technology)
                .apply();
    }
}
