/*
 * Wraps the base memory boost screen with stats, an interstitial preload for phone_boost_chaping,
 * a scan_banner banner and launch-source reporting. handleLaunchIntent runs once for the first
 * intent during creation and again for each intent delivered to onNewIntent. This way a reused
 * instance still reports opens from the launcher icon or from a push.
 */
package com.talrobex.battery.business.clean;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.clean.sdk.boost.BaseBoostActivity;
import com.talrobex.battery.home.MainActivity;
import com.talrobex.newad.cache.AdBridgeLoader;

import unnamed.AdCache;
import unnamed.AdLogger;
import unnamed.AppEnvironment;
import unnamed.EventReporter;
import unnamed.StatsInitializer;
import unnamed.TaskStatsTracker;

public class MemoryBoostActivity extends BaseBoostActivity {
    /**
     * Tag used when logging a failure to start the main screen on back.
     */
    public static final String TAG = MemoryBoostActivity.class.getSimpleName() + ":dev:boost";

    public static Intent createIntent() {
        return new Intent(AppEnvironment.context, MemoryBoostActivity.class);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Unlike CoolingDownActivity, all of this runs before super.onCreateActivity, so stats,
        // tracking and the ad preload start before base creation.
        StatsInitializer.init();
        TaskStatsTracker.getInstance().track(5);
        AdCache.Holder.INSTANCE.preloadInterstitial(this, "phone_boost_chaping");
        handleLaunchIntent(getIntent());
        super.onCreateActivity(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // The container is read after super.initView. Each call registers a fresh lifecycle-bound
        // loader for scan_banner.
        ViewGroup containerView = bannerContainer;
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.loadListener = null;
        loader.activity = this;
        loader.context = this;
        loader.adPos = "scan_banner";
        loader.container = containerView;
        loader.showOnLoad = true;
        loader.loadOnResume = true;
        loader.callback = null;
        loader.minEcpm = -1.0F;
        loader.statPrefix = null;
        loader.statKey = null;
        getLifecycle().addObserver(loader);
    }

    @Override
    public void onBackPressed() {
        // Back only starts the main screen and does not run the base back handling. Any throwable
        // from starting it is logged, not rethrown.
        try {
            Intent intent = MainActivity.newIntent();
            startActivity(intent);
        } catch (Throwable e) {
            AdLogger.error(TAG, e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLaunchIntent(intent);
    }

    public final void handleLaunchIntent(Intent intent) {
        // A null intent is ignored. The two extras are checked separately, so an intent carrying
        // both reports both events.
        if (intent == null) {
            return;
        }
        try {
            boolean fromLauncher = intent.getBooleanExtra("from_launcher", false);
            if (fromLauncher) {
                EventReporter.getInstance().report("speed", "open_icon");
            }
            boolean fromPush = intent.getBooleanExtra("from_Local_push", false);
            if (fromPush) {
                EventReporter.getInstance().report("push", "speed_click");
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
