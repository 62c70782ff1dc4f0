/*
 * Shows the base battery monitor detail screen with a common_blue status bar and the entry
 * switched off.
 */
package com.talrobex.battery.business.battery;

import android.content.Intent;
import android.os.Bundle;

import com.talrobex.function.battery.activity.BaseMonitorBatteryInfoActivity;
import com.power.talrobex.R;

import unnamed.AppEnvironment;

/**
 * 监控界面-详情
 */
public class MonitorBatteryInfoActivity extends BaseMonitorBatteryInfoActivity {

    /**
     * Always returns false, whatever the screen's state.
     */
    @Override
    public boolean isEntryEnabled() {
        return false;
    }

    /**
     * The explicit intent is built on the application context and no flags are added, so the
     * caller decides how it is launched.
     */
    public static Intent createIntent() {
        Intent intent = new Intent(AppEnvironment.context, MonitorBatteryInfoActivity.class);
        return intent;
    }
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setStatusBarColor(R.color.common_blue);
        super.onCreateActivity(savedInstanceState);
    }
}
