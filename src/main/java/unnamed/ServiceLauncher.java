package unnamed;

import android.content.Context;

import com.talrobex.battery.business.battery.BatteryPowerService;

/**
 * Starts what runs beside the battery monitors: the battery notification.
 */
public class ServiceLauncher {

    private static ServiceLauncher instance;

    /** The context is not needed; there is one launcher per process. */
    public static synchronized ServiceLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceLauncher();
        }
        return instance;
    }

    public void start() {
        BatteryPowerService.startMonitorNotify();
    }
}
