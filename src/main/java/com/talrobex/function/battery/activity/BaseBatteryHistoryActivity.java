/*
 * Shows the recorded battery readings as text rows. onCreateActivity, run from BaseColorActivity's
 * create step, binds the views once. onResume rebuilds the rows every time the page returns to the
 * front, so readings taken while away appear. The row order is whatever StatusTracker.readings
 * returns; the page does no sorting.
 */
package com.talrobex.function.battery.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrobex.framework.base.BaseColorActivity;
import com.talrobex.function.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.StatusTracker;

/**
 * The battery history page: the recorded level readings, newest first, or a text saying there
 * are none yet.
 */
public class BaseBatteryHistoryActivity extends BaseColorActivity {

    public ListView listView;
    public TextView emptyView;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_battery_history);
        ((TextView) findViewById(R.id.battery_title)).setText(R.string.battery_history_title);
        listView = findViewById(R.id.battery_history_list);
        emptyView = findViewById(R.id.battery_history_empty);
        findViewById(R.id.battery_back).setOnClickListener(finishOnClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<String> rows = new ArrayList<>();
        // A new StatusTracker is made on each resume and asked for its readings.
        for (StatusTracker.Reading reading : new StatusTracker().readings()) {
            // Each row has the time as month-day hour:minute with no year, the level, and the
            // charging or discharging text.
            rows.add(getString(R.string.battery_history_row, DateFormat.format("MM-dd HH:mm", reading.time),
                    reading.level, getString(reading.charging ? R.string.battery_status_charging
                            : R.string.battery_status_discharging)));
        }
        // A fresh adapter replaces the previous rows instead of updating them.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // Exactly one of the empty text and the list is visible at a time.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
