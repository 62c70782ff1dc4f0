/*
 * Checks the foreground notification that BatteryPowerService raises for an action code, and the
 * preference gate on startMonitorNotify. notificationFor starts a fresh service with the action
 * intent and reads back the last notification it put in the foreground. A CoreService is created
 * first and destroyed in finally, and the titles and texts must follow the readings sent through
 * BatteryMonitorTest.sendBattery.
 */
package com.talrobex.battery.business.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.os.BatteryManager;

import com.talrobex.battery.service.CoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import unnamed.BatteryMonitorTest;
import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class BatteryPowerServiceTest {

    private static Notification notificationFor(int action) {
        // startCommand(0, 1) delivers the action intent with start id 1.
        ServiceController<BatteryPowerService> controller = Robolectric.buildService(BatteryPowerService.class,
                BatteryPowerService.createPowerChangeIntent(action)).create().startCommand(0, 1);
        return Shadows.shadowOf(controller.get()).getLastForegroundNotification();
    }

    @Test
    public void eachActionShowsTheOngoingNotificationWithTheCurrentState() {
        ServiceController<CoreService> core = Robolectric.buildService(CoreService.class).create();
        try {
            BatteryMonitorTest.sendBattery(57, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
            // Actions 100 and 101 must both give the same ongoing notification, built from the
            // latest reading: 57% and discharging.
            for (int action : new int[]{100, 101}) {
                Notification notification = notificationFor(action);
                assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
                assertEquals("电量 57%", notification.extras.getString(Notification.EXTRA_TITLE));
                assertEquals("使用电池中", notification.extras.getString(Notification.EXTRA_TEXT));
            }
            // A new reading, 58% on AC charge, must show on the next start; the text only has to
            // begin with the charging label.
            BatteryMonitorTest.sendBattery(58, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
            Notification updated = notificationFor(101);
            assertEquals("电量 58%", updated.extras.getString(Notification.EXTRA_TITLE));
            assertTrue(updated.extras.getString(Notification.EXTRA_TEXT).startsWith("充电中"));
            // any other value shows nothing
            assertNull(notificationFor(7));
        } finally {
            core.destroy();
        }
    }

    @Test
    public void startMonitorNotifyIsGatedByTheSetting() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // The service is started only when the stored flag is false; with true nothing starts.
        PreferenceHelper.putBoolean("sp_setting_notify_monitorpower_enable", true, "batteryMonitor");
        BatteryPowerService.startMonitorNotify();
        assertNull(app.getNextStartedService());

        PreferenceHelper.putBoolean("sp_setting_notify_monitorpower_enable", false, "batteryMonitor");
        BatteryPowerService.startMonitorNotify();
        Intent started = app.getNextStartedService();
        // The started intent carries action 101 under key_battery_power_change.
        assertEquals(101, started.getIntExtra("key_battery_power_change", 0));
    }
}
