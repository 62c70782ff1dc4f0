package unnamed;

import com.talrobex.battery.pctrl.monitor.Carrier;

/**
 * A source of battery and device state changes (BatteryMonitor), with the two callbacks it
 * delivers them to.
 */
public interface ChargeStateListener {

    /** Registered per state type; told of each change of that type. */
    interface StateCallback {
        void onStateChanged(int type, Carrier carrier);

        /** Follows onStateChanged when the change asked for a refresh of derived state. */
        void onStateUpdated(int type, Carrier carrier);
    }

    /** Given the whole rebuilt carrier once listeners are registered. */
    interface CarrierCallback {
        void onCarrierChanged(Carrier carrier);
    }
}
