package unnamed;

import com.talrobex.battery.business.battery.BatteryPowerService;

/**
 * Tells the battery notification of a new battery state, so it shows the current level.
 */
public class Notifier {

    public void notifyChanged() {
        BatteryPowerService.sendPowerChangeWhenEnabled();
    }
}
