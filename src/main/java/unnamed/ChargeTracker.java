package unnamed;

import android.content.Context;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The process's record of charging speed: BatteryMonitor sets the current level and charge type
 * (the "plugged" extra) on each battery reading, and {@link #onReading} keeps, per charge type, how
 * long each one-percent step took while charging. BatteryMonitor.estimateChargeMinutes averages
 * those durations.
 */
public class ChargeTracker {

    /** Durations kept per charge type; older steps are dropped first. */
    public static final int MAX_STEPS = 100;

    private static ChargeTracker instance;

    public int level;
    public int chargeType;
    public boolean reachedFull;
    /** Milliseconds per percent step, by charge type. */
    public Map<Integer, List<Long>> history = new HashMap<>();

    private int lastLevel = -1;
    private int lastChargeType;
    private long lastTime;

    private ChargeTracker() {
        int[] types = {0, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_PLUGGED_USB,
                BatteryManager.BATTERY_PLUGGED_WIRELESS, BatteryManager.BATTERY_PLUGGED_DOCK};
        for (int type : types) {
            history.put(type, new ArrayList<Long>());
        }
    }

    /** The context is not needed; there is one tracker per process. */
    public static synchronized ChargeTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ChargeTracker();
        }
        return instance;
    }

    /**
     * Called after each battery reading. While charging, a level one above the last one on the same
     * charge type adds the time the step took; unplugging or another charger starts over.
     */
    public void onReading(boolean charging, long now) {
        if (!charging) {
            lastLevel = -1;
            return;
        }
        if (level == 100) {
            reachedFull = true;
        }
        if (lastLevel >= 0 && chargeType == lastChargeType && level == lastLevel + 1) {
            List<Long> steps = history.get(chargeType);
            if (steps == null) {
                steps = new ArrayList<>();
                history.put(chargeType, steps);
            }
            steps.add(now - lastTime);
            if (steps.size() > MAX_STEPS) {
                steps.remove(0);
            }
        }
        if (level != lastLevel || chargeType != lastChargeType) {
            lastLevel = level;
            lastChargeType = chargeType;
            lastTime = now;
        }
    }
}
