package unnamed;

import android.content.Context;
import android.content.Intent;

import android.content.IntentFilter;
import android.os.BatteryManager;

/** What the device has. */
public final class DeviceFeatures {

    private DeviceFeatures() {
    }

    /** True when the device reports a battery. */
    public static boolean isSupported() {
        Intent battery = battery(AppEnvironment.context);
        return battery != null && battery.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
    }

    /** The last battery broadcast (sticky), or null while the system has sent none. */
    public static Intent battery(Context context) {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
