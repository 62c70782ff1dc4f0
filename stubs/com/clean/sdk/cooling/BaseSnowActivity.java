package com.clean.sdk.cooling;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.clean.sdk.base.BaseCleanActivity;
import com.power.talrobex.R;
import com.talrobex.battery.business.clean.CoolingSnowActivity;

/**
 * Stand-in for the cleaning SDK's snow page that follows a cooling scan (the SDK cannot be had):
 * snow falls for two seconds over the count of cooled apps (heat_problem_key), then the page's
 * launchResultPage opens the result.
 */
public abstract class BaseSnowActivity extends BaseCleanActivity {

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        int hotCount = getIntent().getIntExtra("heat_problem_key", 0);
        titleView.setText(getString(R.string.clean_sdk_snow_status, hotCount));
        statusView.setText(R.string.clean_sdk_snow);
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextSize(32);
        ObjectAnimator snow = ObjectAnimator.ofFloat(statusView, View.TRANSLATION_Y, 0f, 600f);
        snow.setDuration(2000);
        snow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isFinishing()) {
                    CoolingSnowActivity.launchResultPage(BaseSnowActivity.this, hotCount);
                }
            }
        });
        snow.start();
    }
}
