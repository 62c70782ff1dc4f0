/*
 * Shows the base battery history screen with the status bar tinted common_blue.
 */
package com.talrobex.battery.business.battery;

import android.os.Bundle;

import com.talrobex.function.battery.activity.BaseBatteryHistoryActivity;
import com.power.talrobex.R;

public class BatteryHistoryActivity extends BaseBatteryHistoryActivity {
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The color is set before super.onCreateActivity, so the base creation code runs with it
        // already in place.
        setStatusBarColor(R.color.common_blue);
        super.onCreateActivity(savedInstanceState);
    }

}
