/*
 * Checks that the battery info page and both history pages show what CoreService recorded from
 * battery broadcasts. With two readings sent, the info page shows the later one and each history
 * list holds both, newest first. With no CoreService and no readings, the history page shows its
 * empty text instead of the list.
 */
package com.talrobex.battery.business.battery;

import static com.talrobex.battery.PageHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ListView;

import com.talrobex.battery.service.CoreService;
import com.power.talrobex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import unnamed.BatteryMonitorTest;

@RunWith(RobolectricTestRunner.class)
public class BatteryScreensTest {

    @Test
    public void screensShowTheReadingsOfTheBatteryBroadcasts() {
        // CoreService must exist before the broadcasts so they are recorded, and it is destroyed
        // in finally even when an assertion fails.
        ServiceController<CoreService> core = Robolectric.buildService(CoreService.class).create();
        try {
            // Two readings: 71% discharging, then 72% charging on AC.
            BatteryMonitorTest.sendBattery(71, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
            BatteryMonitorTest.sendBattery(72, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);

            Activity info = Robolectric.buildActivity(MonitorBatteryInfoActivity.class, MonitorBatteryInfoActivity.createIntent()).setup().get();
            // Level, status and plug come from the second reading. Temperature, voltage, health
            // and technology must match what sendBattery puts in the broadcast, and capacity only
            // needs its mAh unit.
            assertEquals("72%", text(info, R.id.battery_info_level));
            assertEquals("充电中", text(info, R.id.battery_info_status));
            assertEquals("交流充电器", text(info, R.id.battery_info_plug));
            assertEquals("良好", text(info, R.id.battery_info_health));
            assertEquals("31.2 °C", text(info, R.id.battery_info_temperature));
            assertEquals("4012 mV", text(info, R.id.battery_info_voltage));
            assertEquals("Li-ion", text(info, R.id.battery_info_technology));
            assertTrue(text(info, R.id.battery_info_capacity).endsWith(" mAh"));
            // The info page hides its link to the history.
            assertEquals(View.GONE, info.findViewById(R.id.battery_history_entry).getVisibility());

            // Both history classes use the same view ids, so one loop checks both.
            for (Class<? extends Activity> page : new Class[]{BatteryHistoryActivity.class, MonitorBatteryHistoryActivity.class}) {
                Activity history = Robolectric.buildActivity(page).setup().get();
                ListView list = history.findViewById(R.id.battery_history_list);
                assertEquals(2, list.getAdapter().getCount());
                // Item 0 is the newer 72% reading and item 1 the older 71% one.
                assertTrue(list.getAdapter().getItem(0).toString().contains("72% · 充电中"));
                assertTrue(list.getAdapter().getItem(1).toString().contains("71% · 使用电池中"));
                assertEquals(View.GONE, history.findViewById(R.id.battery_history_empty).getVisibility());
            }
        } finally {
            core.destroy();
        }
    }

    @Test
    public void historyWithoutReadingsShowsTheEmptyText() {
        // No CoreService and no broadcast here, so there is no reading to list.
        Activity history = Robolectric.buildActivity(BatteryHistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, history.findViewById(R.id.battery_history_empty).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.battery_history_list).getVisibility());
    }
}
