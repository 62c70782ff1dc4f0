/*
 * Shows the snow screen after a cooling scan and reports that cooling is done once it is created.
 * It also builds the route to the shared cooling result page. Back returns to the main screen
 * through CoolingDownActivity.openHome.
 */
package com.talrobex.battery.business.clean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.clean.sdk.cooling.BaseSnowActivity;
import com.talrobex.battery.business.result.CommonResultActivity;

import unnamed.EventReporter;

public class CoolingSnowActivity extends BaseSnowActivity {

    public static void startSnowActivity(Activity activity, int hotCount) {
        Intent intent = new Intent();
        intent.setClass(activity, CoolingSnowActivity.class);
        // The hot count travels as an int under heat_problem_key.
        intent.putExtra("heat_problem_key", hotCount);
        activity.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // 日志记录
        EventReporter.getInstance().report("cooling", "done");
    }

    @Override
    public void onBackPressed() {
        CoolingDownActivity.openHome(this);
        super.onBackPressed();
    }

    /**
     * Opens result page type 6 with the hot count and the cooling_chaping ad position. It then
     * finishes the given activity, so callers need not finish it themselves.
     */
    public static void launchResultPage(Activity context, int hotCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_hot_count", hotCount);
        bundle.putString("extra_process_ad_pos", "cooling_chaping");
        context.startActivity(CommonResultActivity.createIntent(6, bundle));
        context.finish();
    }
}
