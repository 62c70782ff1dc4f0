/*
 * Test screen whose reload button builds a fresh AdBridgeLoader for the "trash_clean_chaping"
 * position on every tap, loading into the feed container and showing the ad as soon as it arrives.
 */
package com.talrobex.newad;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.newad.cache.AdBridgeLoader;

import unnamed.AdTestCallback;
import unnamed.AppEnvironment;

public class AdTestActivity extends BaseFrameActivity {
    public LinearLayout feedWrapper;
    public FrameLayout splashAdWrapper;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        applyStatusBar = false;
        currentActivity = this;
        setContentView(R.layout.activity_ad_test);
        feedWrapper = findViewById(R.id.feed_wrapper);
        splashAdWrapper = findViewById(R.id.splash_ad_wrapper);
        findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader context is the application, not this activity; the check throws
                // before any loader is built when the application has not been set.
                Application context = AppEnvironment.application;
                LinearLayout container = feedWrapper;
                AdTestCallback callback = new AdTestCallback(AdTestActivity.this);
                if (context == null) {
                    throw new IllegalArgumentException("AdBridgeLoader context can not be null");
                }
                AdBridgeLoader adLoader = new AdBridgeLoader();
                adLoader.loadListener = null;
                adLoader.activity = AdTestActivity.this;
                adLoader.context = context;
                adLoader.adPos = "trash_clean_chaping";
                // The container matters only for feed and splash ads, which onLoadAdSuccess skips
                // when it is null; the splash wrapper is looked up but never given to the loader.
                adLoader.container = container;
                // showOnLoad true makes onLoadAdSuccess display the ad itself; loadOnResume acts
                // only through the loader's ON_RESUME handler.
                adLoader.loadOnResume = true;
                adLoader.showOnLoad = true;
                adLoader.callback = callback;
                adLoader.minEcpm = -1.0F;
                adLoader.statPrefix = null;
                adLoader.statKey = null;
                adLoader.load();
            }
        });
    }
}
