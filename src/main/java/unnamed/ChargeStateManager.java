package unnamed;

import android.content.Context;

import com.talrobex.battery.pctrl.batterystate.BatteryInfo;
import com.talrobex.battery.pctrl.monitor.Carrier;

/**
 * Keeps the current battery reading (as BatteryMonitor codes it) and, while charging, the
 * charging speed and the minutes to full.
 */
public class ChargeStateManager implements ChargeStateListener.StateCallback, ChargeStateListener.CarrierCallback {

    private static ChargeStateManager instance;

    public Context context;
    public ChargeStateListener monitor;
    public BatteryInfo batteryInfo;
    public ChargeEstimator estimator;

    public static synchronized ChargeStateManager getInstance() {
        if (instance == null) {
            instance = new ChargeStateManager();
        }
        return instance;
    }

    @Override
    public void onStateChanged(int type, Carrier carrier) {
        if (type != 0 || carrier.batteryInfo == null) {
            return;
        }
        batteryInfo = carrier.batteryInfo;
        // status code 0 is charging; a full battery is 3
        boolean charging = batteryInfo.statusCode == 0;
        BatteryMonitor batteryMonitor = (BatteryMonitor) monitor;
        batteryMonitor.chargeTracker.onReading(charging, Clock.now());
        // A sticky reading can arrive while CoreService is still registering, before the estimator.
        if (estimator != null) {
            estimator.update(batteryMonitor, charging);
        }
    }

    @Override
    public void onStateUpdated(int type, Carrier carrier) {
    }

    @Override
    public void onCarrierChanged(Carrier carrier) {
    }
}
