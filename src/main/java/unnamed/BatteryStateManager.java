package unnamed;

import android.content.Context;

import com.talrobex.battery.pctrl.batterystate.BatteryInfo;
import com.talrobex.battery.pctrl.monitor.Carrier;

/**
 * Keeps the current battery state (level, charging, charger), records each level change with its
 * time and tells the battery notification.
 */
public class BatteryStateManager implements ChargeStateListener.StateCallback, ChargeStateListener.CarrierCallback {

    private static BatteryStateManager instance;

    public Context context;
    public ChargeStateListener monitor;
    public StatusTracker statusTracker;
    public Notifier notifier;
    public ThresholdMonitor thresholdMonitor;

    /** Level in percent, -1 before the first reading. */
    public int level = -1;
    public boolean charging;
    /** The plug code of the reading: 0 AC, 1 USB, 2 wireless, 125 none. */
    public int charger = 125;

    public static synchronized BatteryStateManager getInstance() {
        if (instance == null) {
            instance = new BatteryStateManager();
        }
        return instance;
    }

    @Override
    public void onStateChanged(int type, Carrier carrier) {
        BatteryInfo info = carrier.batteryInfo;
        if (type != 0 || info == null || statusTracker == null) {
            return;
        }
        boolean levelChanged = info.percent != level;
        // Status code 0 is charging and 3 is full.
        level = info.percent;
        charging = info.statusCode == 0;
        charger = info.plugCode;
        if (levelChanged) {
            statusTracker.record(level, charging);
        }
        notifier.notifyChanged();
    }

    @Override
    public void onStateUpdated(int type, Carrier carrier) {
    }

    @Override
    public void onCarrierChanged(Carrier carrier) {
    }
}
