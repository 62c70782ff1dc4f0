/*
 * Starts the core service under Robolectric and checks what it leaves behind: a flag file, a
 * started battery notification service, and battery managers that take the battery broadcasts.
 * Three broadcasts are sent in a set order. The test then reads back the singleton battery state,
 * a status tracker's readings and a charge cache. The service is destroyed in a finally block, so
 * it is torn down even when a check inside fails.
 */
package com.talrobex.battery.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.talrobex.battery.business.battery.BatteryPowerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import unnamed.AppEnvironment;
import unnamed.BatteryMonitorTest;
import unnamed.BatteryStateManager;
import unnamed.ChargeStateCache;
import unnamed.ChargerStateManager;
import unnamed.StatusTracker;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    @Test
    public void startBuildsTheManagersThatRecordEachLevelAndStopRemovesTheFlag() {
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create();
        try {
            assertTrue(CoreService.getFlagFile().exists());
            // the battery notification is started last
            Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(BatteryPowerService.class.getName(), started.getComponent().getClassName());
            // The expected extra follows the app's foreground state: 100 when it is in the
            // foreground, otherwise 101.
            assertEquals(AppEnvironment.isAppForeground() ? 100 : 101, started.getIntExtra("key_battery_power_change", 0));

            BatteryMonitorTest.sendBattery(40, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
            BatteryMonitorTest.sendBattery(39, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
            // This third broadcast keeps level 39 and only switches to charging over USB. The
            // state takes it (charging, charger 1), but the tracker holds two readings for the
            // three broadcasts, newest first: 39 and then 40. The 39 reading still says not
            // charging.
            BatteryMonitorTest.sendBattery(39, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);

            BatteryStateManager state = BatteryStateManager.getInstance();
            assertEquals(39, state.level);
            assertTrue(state.charging);
            assertEquals(1, state.charger);
            List<StatusTracker.Reading> readings = new StatusTracker().readings();
            assertEquals(2, readings.size());
            assertEquals(39, readings.get(0).level);
            assertEquals(40, readings.get(1).level);
            assertFalse(readings.get(0).charging);

            assertEquals(39, AppEnvironment.getBatteryInfo().percent);
            // The cache is filled by init, so batteryInfo is read only after that call.
            ChargeStateCache cache = new ChargeStateCache();
            cache.init();
            assertEquals(39, cache.batteryInfo.percent);
            assertNotNull(ChargerStateManager.getInstance().carrier);
        } finally {
            service.destroy();
        }
        // Once destroy has run, the flag file must be gone and the static started flag must be
        // false.
        assertFalse(CoreService.getFlagFile().exists());
        assertFalse(CoreService.started);
    }
}
