package com.talrobex.battery.util;

import android.content.Context;
import android.os.BatteryManager;

import unnamed.AppEnvironment;

/**
 * Battery readings from the platform.
 */
public final class BatteryUtils {

    private BatteryUtils() {
    }

    /**
     * The battery's full capacity in mAh, from the charge left (in µAh) and the percent it is of
     * the whole; -1 when the platform reports neither.
     */
    public static int getBatteryCapacity() {
        BatteryManager manager = (BatteryManager) AppEnvironment.context.getSystemService(Context.BATTERY_SERVICE);
        if (manager == null) {
            return -1;
        }
        long counter = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        int percent = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        if (counter <= 0 || percent <= 0) {
            return -1;
        }
        return (int) (counter * 100 / percent / 1000);
    }
}
