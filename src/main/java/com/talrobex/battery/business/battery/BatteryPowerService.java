/*
 * Starts this service through PowerServiceLauncher with an explicit intent whose
 * key_battery_power_change extra carries an action code, 100 or 101 in the calls here. The helpers
 * differ only in their gates: the monitor preference, whether the launcher is enabled, and, from
 * Android 8.0, whether the app is in the foreground.
 */
package com.talrobex.battery.business.battery;

import android.content.Intent;
import android.os.Build;

import com.talrobex.function.battery.BaseBatteryPowerService;

import unnamed.AppEnvironment;
import unnamed.PowerServiceLauncher;
import unnamed.PreferenceHelper;

public class BatteryPowerService extends BaseBatteryPowerService {

    public static void startMonitorNotify() {
        // Starts only while this boolean preference reads false. The action is 100 when the app is
        // in the foreground and 101 otherwise.
        if (!PreferenceHelper.getBoolean("sp_setting_notify_monitorpower_enable", "batteryMonitor")) {
            PowerServiceLauncher.startService(createPowerChangeIntent(AppEnvironment.isAppForeground() ? 100 : 101));
        }
    }

    public static void sendPowerChangeIntent(int flag) {
        Intent intent = createPowerChangeIntent(flag);
        // From Android 8.0 the intent is dropped while the app is in the background, because
        // background apps may not start background services there. Older versions always start it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (AppEnvironment.isAppForeground()) {
                PowerServiceLauncher.startService(intent);
            }
        } else {
            PowerServiceLauncher.startService(intent);
        }
    }

    public static void sendDefaultPowerChange() {
        if (PowerServiceLauncher.isEnabled()) {
            sendPowerChangeIntent(101);
        }
    }

    public static Intent createPowerChangeIntent(int action) {
        return new Intent(AppEnvironment.context, BatteryPowerService.class)
                .putExtra("key_battery_power_change", action);
    }


    /**
     * Unlike sendDefaultPowerChange, this skips the foreground check.
     */
    public static void sendPowerChangeWhenEnabled() {
        if(PowerServiceLauncher.isEnabled()){
            PowerServiceLauncher.startService(createPowerChangeIntent(101));
        }
    }
}
