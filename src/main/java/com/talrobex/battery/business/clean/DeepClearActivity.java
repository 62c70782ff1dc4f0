/*
 * Runs the base deep clean and records task 7 on creation. When cleaning ends, it opens result
 * page type 7 with the cleaned trash size.
 */
package com.talrobex.battery.business.clean;

import android.content.Intent;
import android.os.Bundle;

import com.clean.sdk.deep.BaseDeepClearActivity;
import com.talrobex.battery.business.result.CommonResultActivity;
import com.talrobex.battery.home.MainActivity;

import unnamed.AppEnvironment;
import unnamed.TaskStatsTracker;

public class DeepClearActivity extends BaseDeepClearActivity {

    public static Intent createIntent() {
        return new Intent(AppEnvironment.context, DeepClearActivity.class);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        TaskStatsTracker.getInstance().track(7);
    }

    @Override
    public void onExit() {
        // Exit reopens the main screen only when the launch intent had from_notify set to true.
        // CLEAR_TOP with SINGLE_TOP reuses a running main instance and drops the activities above
        // it, instead of stacking a new one. In every case this screen finishes.
        if (getIntent().getBooleanExtra("from_notify", false)) {
            Intent back = MainActivity.newIntent();
            back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            back.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(back);
        }
        finish();
    }

    @Override
    public void onCleanFinished(long trashSize) {
        Bundle bundle = new Bundle();
        // trashSize is passed on unchanged as a long.
        bundle.putLong("extra_deep_clean_trash_size", trashSize);
        Intent intent = CommonResultActivity.createIntent(7, bundle);
        startActivity(intent);
        finish();
    }
}
