package unnamed;

import android.content.Context;

/**
 * Checks the battery against the low-battery threshold and logs when it is below.
 */
public class ThresholdMonitor {

    private final DeviceStateSource source;

    public ThresholdMonitor(Context context) {
        this.source = AppEnvironment.create(context);
    }

    public boolean check() {
        boolean low = source.getLowBatteryState() == 1;
        if (low) {
            AdLogger.log("dev_charge", "battery below " + SystemDeviceStateSource.LOW_PERCENT + "%");
        }
        return low;
    }
}
