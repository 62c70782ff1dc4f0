package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** What the device has. */
public final class DeviceFeatures {

    private DeviceFeatures() {
    }

    /** True when the device reports a battery. */
    public static boolean isSupported() {
        Intent battery = AppEnvironment.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
    }
}
