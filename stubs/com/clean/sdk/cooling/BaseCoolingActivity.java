package com.clean.sdk.cooling;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;

import com.clean.sdk.base.BaseCleanActivity;
import com.power.talrobex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cleaning SDK's cooling page (the SDK cannot be had). Its scan reads the
 * battery temperature from the sticky battery broadcast and takes the running apps
 * (ActivityManager) as the apps that heat the phone. Without any, the scan ends at once in
 * onScanFinished(true, 0): nothing to cool down, which the page takes to the result. With some,
 * it lists them; "cool down" stops their background processes and ends in
 * onScanFinished(false, hotCount).
 */
public abstract class BaseCoolingActivity extends BaseCleanActivity {

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        titleView.setText(R.string.clean_sdk_cooling_title);
        initView();
        scanWhenShown();

    }

    public void initView() {
    }

    public abstract void onScanFinished(boolean needDown, int hotCount);

    @Override
    protected void scan() {
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        float temperature = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        List<ActivityManager.RunningAppProcessInfo> hotApps = otherRunningApps();
        if (hotApps.isEmpty()) {
            onScanFinished(true, 0);
            return;
        }
        List<String> rows = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo app : hotApps) {
            rows.add(appLabel(app));
        }
        statusView.setText(getString(R.string.clean_sdk_cooling_status, temperature, hotApps.size()));
        showRows(rows, false, false);
        showAction(R.string.clean_sdk_cool_down, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ActivityManager.RunningAppProcessInfo app : hotApps) {
                    stop(app);
                }
                onScanFinished(false, hotApps.size());
            }
        });
    }
}
