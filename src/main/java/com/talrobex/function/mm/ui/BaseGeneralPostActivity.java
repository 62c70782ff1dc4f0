package com.talrobex.function.mm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.function2.mm.BaseGeneralPostActivity2;

import unnamed.AdLogger;
import unnamed.AppEnvironment;
import unnamed.BaseAdTrigger;
import unnamed.ThreadHelper;

/**
 * The page after a general pop: it shows the placement's post ad over itself and ends when the ad
 * is done, or by timeoutTask when no ad shows in time.
 */
public abstract class BaseGeneralPostActivity extends BaseFrameActivity {
    public BaseAdTrigger adConfig;
    public String adType;

    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            AdLogger.debug("general_ad", "post: timeout");
            finish();
        }
    };

    /** Opens the post page of the placement; cached tells whether its ad was already loaded. */
    public static void start(String adType, boolean cached) {
        Context context = AppEnvironment.context;
        context.startActivity(new Intent(context, BaseGeneralPostActivity2.class)
                .putExtra("ad_type", adType)
                .putExtra("ad_cached", cached)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        currentActivity = this;
        adType = getIntent().getStringExtra("ad_type");
        adConfig = adType != null ? BaseAdTrigger.TRIGGERS.get(adType) : null;
        if (adConfig == null) {
            finish();
            return;
        }
        onInit(savedInstanceState);
        showPostAd();
    }

    public void onInit(Bundle bundle) {
        AdLogger.debug("general_ad", "post page " + adType + ", cached: " + getIntent().getBooleanExtra("ad_cached", false));
    }

    public abstract void showPostAd();

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThreadHelper.mainHandler.removeCallbacks(timeoutTask);
    }
}
