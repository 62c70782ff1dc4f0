/*
 * Shows the battery details page: on each resume it takes the live reading from AppEnvironment, or
 * the cached one when there is no live reading, and fills one text row per field. Numeric status,
 * plug and health codes become labels from string arrays. Creation only sets the layout, the back
 * button and the history entry. The rows are filled in onResume rather than at creation, so coming
 * back to the page refreshes them.
 */
package com.talrobex.function.battery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrobex.battery.business.battery.MonitorBatteryHistoryActivity;
import com.talrobex.battery.pctrl.batterystate.BatteryInfo;
import com.talrobex.battery.util.AppConfig;
import com.talrobex.framework.base.BaseColorActivity;
import com.talrobex.function.R;

import unnamed.AppEnvironment;

/**
 * The battery details page: level, status, plug, health, temperature, voltage, technology and
 * capacity of the current reading (the saved one while the monitors have none), and, where the
 * page enables it, an entry to the battery history.
 */
public class BaseMonitorBatteryInfoActivity extends BaseColorActivity {

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_battery_info);
        ((TextView) findViewById(R.id.battery_title)).setText(R.string.battery_info_title);
        findViewById(R.id.battery_back).setOnClickListener(finishOnClick);
        View entry = findViewById(R.id.battery_history_entry);
        // Visibility is decided once, at creation, so an override of isEntryEnabled must give its
        // answer by then.
        entry.setVisibility(isEntryEnabled() ? View.VISIBLE : View.GONE);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonitorBatteryHistoryActivity.startWithKey(BaseMonitorBatteryInfoActivity.this, null);
            }
        });
    }

    /** Whether the page shows the entry to the battery history. */
    public boolean isEntryEnabled() {
        // The default shows the entry; a subclass overrides this to hide it.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BatteryInfo info = AppEnvironment.getBatteryInfo();
        if (info == null) {
            info = AppEnvironment.getCachedBatteryInfo();
        }
        // With neither a live nor a cached reading, the rows keep whatever the layout holds.
        if (info == null) {
            return;
        }
        setRow(R.id.battery_info_level, getString(R.string.battery_percent, info.percent));
        setRow(R.id.battery_info_status, label(R.array.battery_status_names, info.statusCode));
        // Plug code 125 shows the "none" string directly; any other code goes through the
        // plug-name array.
        setRow(R.id.battery_info_plug, info.plugCode == 125 ? getString(R.string.battery_plug_none) : label(R.array.battery_plug_names, info.plugCode));
        setRow(R.id.battery_info_health, label(R.array.battery_health_names, info.healthCode));
        setRow(R.id.battery_info_temperature, getString(R.string.battery_temperature, info.temperature));
        setRow(R.id.battery_info_voltage, getString(R.string.battery_voltage, info.voltage));
        setRow(R.id.battery_info_technology, info.technology == null ? getString(R.string.battery_unknown) : info.technology);
        // Capacity comes from AppConfig, not from the reading, so it shows the same way for live
        // and cached readings.
        setRow(R.id.battery_info_capacity, getString(R.string.battery_capacity, AppConfig.getInstance(this).getCapacity()));
    }

    private void setRow(int id, String value) {
        ((TextView) findViewById(id)).setText(value);
    }

    /**
     * The code is used as an index into the array, and anything outside it falls back to
     * "unknown": with 5 names, code 2 gives names[2], while code 5 or -1 gives "unknown".
     */
    private String label(int namesRes, int code) {
        String[] names = getResources().getStringArray(namesRes);
        return code >= 0 && code < names.length ? names[code] : getString(R.string.battery_unknown);
    }
}
