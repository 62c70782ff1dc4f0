/*
 * Opens the monitor battery history screen and passes the caller's key as a string extra.
 */
package com.talrobex.battery.business.battery;

import android.content.Context;
import android.content.Intent;

import com.talrobex.function.battery.activity.BaseMonitorBatteryHistoryActivity;

public class MonitorBatteryHistoryActivity extends BaseMonitorBatteryHistoryActivity {
    public static void startWithKey(Context context, String key) {
        Intent intent = new Intent(context, MonitorBatteryHistoryActivity.class);
        // The extra name begins with an apostrophe, so any reader of the extra must use this exact
        // string.
        intent.putExtra("'KEY", key);
        context.startActivity(intent);
    }
}
