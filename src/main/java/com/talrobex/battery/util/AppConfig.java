/*
 * Keeps a lazily created shared instance holding a settings store. It answers two device
 * questions: the battery capacity, with a fallback, and whether a wired charger of type 1 is
 * plugged in.
 */
package com.talrobex.battery.util;

import android.content.Context;

import unnamed.AppEnvironment;
import unnamed.ChargerTypeProvider;
import unnamed.DeviceStateSource;
import unnamed.SettingsStore;

public class AppConfig {

    public static AppConfig instance;
    public SettingsStore settings = SettingsStore.preferences();

    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public int getCapacity() {
        int capacity = BatteryUtils.getBatteryCapacity();
        // A capacity of zero or less, for example -1, falls back to 2000. A positive reading such
        // as 4000 is returned unchanged.
        if (capacity <= 0) {
            return 2000;
        }
        return capacity;
    }

    public static boolean isEnabled(Context context) {
        DeviceStateSource providers = AppEnvironment.getDeviceStateSource(context);
        // The source returned for this context must be a ChargerTypeProvider for the cast and the
        // checks below to work.
        ChargerTypeProvider provider = (ChargerTypeProvider) providers;
        // 已接通电源、非无线充电且充电类型为 1
        return provider.state.isPluggedIn() && !provider.isWirelessCharging() && provider.state.getChargerType() == 1;
    }
}
