package unnamed;

import android.content.Context;
import android.content.Intent;

import com.talrobex.battery.pctrl.monitor.Carrier;

/**
 * Follows every device state that bears on battery life: keeps the monitor's state and carrier,
 * refreshes the state, saves each battery reading to the cache and asks the pages to refresh
 * (action_refresh_ui) on each change.
 */
public class ChargerStateManager implements ChargeStateListener.StateCallback, ChargeStateListener.CarrierCallback {

    private static ChargerStateManager instance;

    public Context context;
    public ChargeStateListener monitor;
    public ChargeStateCache stateCache;
    public StateBase state;
    public Carrier carrier;
    public Intent refreshIntent;

    public static synchronized ChargerStateManager getInstance() {
        if (instance == null) {
            instance = new ChargerStateManager();
        }
        return instance;
    }

    @Override
    public void onStateChanged(int type, Carrier carrier) {
        // 14 is the follow-up of the other types
        if (type == 14) {
            return;
        }
        this.carrier = carrier;
        if (type == 0 && carrier.batteryInfo != null) {
            stateCache.save(carrier.batteryInfo);
        }
        refresh();
    }

    @Override
    public void onStateUpdated(int type, Carrier carrier) {
        refresh();
    }

    @Override
    public void onCarrierChanged(Carrier carrier) {
        this.carrier = carrier;
    }

    private void refresh() {
        if (state == null) {
            return;
        }
        state.refreshAll();
        if (refreshIntent != null) {
            context.sendBroadcast(refreshIntent);
        }
    }
}
