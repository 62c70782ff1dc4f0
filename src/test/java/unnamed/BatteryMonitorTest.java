/*
 * Robolectric tests of BatteryMonitor that feed it sticky battery-changed broadcasts and check the
 * results. sendBattery posts a broadcast and drains the main looper, so receivers registered
 * through monitorFor see it before the asserts run. Tests check the Carrier's codes,
 * ChargeTracker's level and how often the change callback fires. The estimate test skips
 * broadcasts: it sets tracker fields and calls onReading directly to control the recorded history.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.talrobex.battery.pctrl.monitor.Carrier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {

    /** Sends a sticky battery-changed broadcast, as the system does, and lets it be delivered. */
    public static void sendBattery(int level, int scale, int status, int plugged) {
        // Health, temperature and voltage are fixed, so only level, scale, status and plug vary;
        // the temperature extra is in tenths of a degree, which is why 312 is read back as 31.2.
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        // Sticky, so a receiver registered later (as in
        // refreshCarrierRebuildsTheCodesFromTheDevice) still gets the last intent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        // Without idling, the queued delivery would not reach the monitor before the assertions.
        ShadowLooper.idleMainLooper();
    }

    /**
     * JUnit makes a new instance per test, so this list starts empty in each test; it records only
     * onStateChanged types.
     */
    private final List<Integer> seen = new ArrayList<>();

    private BatteryMonitor monitorFor(int... types) {
        Context context = RuntimeEnvironment.getApplication();
        BatteryMonitor monitor = new BatteryMonitor(context);
        Map<Integer, ChargeStateListener.StateCallback> map = new HashMap<>();
        // One shared callback for every requested type; onStateUpdated is left empty so that only
        // changes are counted.
        ChargeStateListener.StateCallback callback = new ChargeStateListener.StateCallback() {
            @Override
            public void onStateChanged(int type, Carrier carrier) {
                seen.add(type);
            }

            @Override
            public void onStateUpdated(int type, Carrier carrier) {
            }
        };
        for (int type : types) {
            map.put(type, callback);
        }
        monitor.registerListeners(map, true);
        return monitor;
    }

    @Test
    public void batteryBroadcastUpdatesTheCarrierAndNotifiesOnlyOnChange() {
        BatteryMonitor monitor = monitorFor(0);
        sendBattery(57, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);

        // The codes asserted below are the app's own numbers, not BatteryManager constants:
        // charging, AC and good health all come out as 0.
        Carrier carrier = monitor.carrier;
        assertEquals(57, carrier.batteryInfo.percent);
        assertEquals(0, carrier.batteryInfo.statusCode);
        assertEquals(0, carrier.batteryInfo.plugCode);
        assertEquals(0, carrier.batteryInfo.healthCode);
        assertEquals(31.2F, carrier.batteryInfo.temperature, 0.001F);
        assertEquals(4012, carrier.batteryInfo.voltage);
        assertEquals(57, monitor.chargeTracker.level);
        assertEquals(1, seen.size());

        // an unchanged repeat does not notify; a new level does
        sendBattery(57, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(1, seen.size());
        // Discharging and unplugged (plug 0) map to status 1 and plug 125.
        sendBattery(56, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals(2, seen.size());
        assertEquals(1, carrier.batteryInfo.statusCode);
        assertEquals(125, carrier.batteryInfo.plugCode);
    }

    @Test
    public void levelAboveTheScaleIsReadOnAThousandScale() {
        BatteryMonitor monitor = monitorFor(0);
        // A level of 1000 against scale 100 cannot be a percentage, so it is read per thousand:
        // 1000 / 10 = 100.
        sendBattery(1000, 100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals(100, monitor.carrier.batteryInfo.percent);
        assertEquals(100, monitor.chargeTracker.level);
        assertEquals(1, monitor.carrier.batteryInfo.plugCode);
    }

    @Test
    public void aChargerThatStillSaysChargingAtAHundredPercentIsTakenAsFull() {
        BatteryMonitor monitor = monitorFor(0);
        // Charging at level 100 of 100 is reported with the full status code 3.
        sendBattery(100, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(3, monitor.carrier.batteryInfo.statusCode);
    }

    @Test
    public void refreshCarrierRebuildsTheCodesFromTheDevice() {
        sendBattery(80, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        // Built after the broadcast, so refreshCarrier has only the sticky intent to read from.
        BatteryMonitor monitor = new BatteryMonitor(RuntimeEnvironment.getApplication());
        Carrier carrier = monitor.refreshCarrier();
        assertTrue(carrier.isCharging);
        assertTrue(carrier.isUsbConnected);
        assertEquals(Boolean.FALSE, carrier.isAcConnected);
        assertEquals(Boolean.FALSE, carrier.isLowBattery);
        assertEquals(2, carrier.type);
        // AppConfig counts the network as on only on an AC charger
        assertEquals(1, carrier.networkState);
    }

    @Test
    public void chargeEstimateAveragesTheRecordedStepsElseUsesTheFixedRate() {
        BatteryMonitor monitor = new BatteryMonitor(RuntimeEnvironment.getApplication());
        ChargeTracker tracker = monitor.chargeTracker;
        tracker.chargeType = BatteryManager.BATTERY_PLUGGED_AC;
        // An empty AC history makes the estimate fall back to the fixed AC rate.
        tracker.history.get(BatteryManager.BATTERY_PLUGGED_AC).clear();
        tracker.level = 80;
        // onReading(false, 0L) at level 80 adds nothing to the history; AC then gives 24 minutes
        // and an empty USB history gives 30.
        tracker.onReading(false, 0L);
        assertEquals(24L, monitor.estimateChargeMinutes());
        tracker.chargeType = BatteryManager.BATTERY_PLUGGED_USB;
        tracker.history.get(BatteryManager.BATTERY_PLUGGED_USB).clear();
        assertEquals(30L, monitor.estimateChargeMinutes());

        // two one-percent steps of 90 s on AC: (100 - 82 + 1) * 90000 / 60000 = 28.5
        tracker.chargeType = BatteryManager.BATTERY_PLUGGED_AC;
        for (int level = 80; level <= 82; level++) {
            tracker.level = level;
            // Readings at 0, 90000 and 180000 ms give two 90 s steps; the 28.5 from the formula
            // above is truncated to 28.
            tracker.onReading(true, (level - 80) * 90000L);
        }
        assertEquals(28L, monitor.estimateChargeMinutes());
    }
}
