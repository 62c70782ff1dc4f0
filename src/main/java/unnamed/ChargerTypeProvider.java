package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Reads the plugged state and charger type from the sticky ACTION_BATTERY_CHANGED broadcast, on
 * every call, so a kept provider stays current.
 */
public abstract class ChargerTypeProvider implements DeviceStateSource {

    public final Context context;
    public final State state = new State();

    public ChargerTypeProvider(Context context) {
        this.context = context;
    }

    public boolean isWirelessCharging() {
        return state.getChargerType() == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

    /** The plug state of the current reading. */
    public class State {

        /** The "plugged" extra: 0 on battery, 1 AC, 2 USB, 4 wireless. */
        public int getChargerType() {
            Intent battery = DeviceFeatures.battery(context);
            return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        }

        public boolean isPluggedIn() {
            return getChargerType() != 0;
        }
    }
}
