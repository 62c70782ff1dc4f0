package unnamed;

/**
 * The current estimate of the minutes left until the battery is full.
 */
public class ChargeEstimator {

    /** Minutes to full while charging, else 0. */
    public long minutes;

    public void update(BatteryMonitor monitor, boolean charging) {
        minutes = charging ? monitor.estimateChargeMinutes() : 0L;
    }
}
