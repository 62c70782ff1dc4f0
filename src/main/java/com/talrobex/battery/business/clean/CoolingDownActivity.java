/*
 * Runs the cooling scan on the base cooling screen and routes its result. When cooling is needed
 * it goes straight to the shared result page; otherwise it shows the snow screen with the hot
 * count. On creation it initialises stats, reports a push click if launched with from_Local_push,
 * records task 6 and preloads the cooling_chaping interstitial, the same ad position the result
 * page is later given. A scan_banner loader is attached in initView, and back always reopens the
 * main screen.
 */
package com.talrobex.battery.business.clean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.clean.sdk.cooling.BaseCoolingActivity;
import com.talrobex.battery.home.MainActivity;
import com.talrobex.newad.cache.AdBridgeLoader;

import unnamed.AdCache;
import unnamed.AppEnvironment;
import unnamed.EventReporter;
import unnamed.StatsInitializer;
import unnamed.TaskStatsTracker;

public class CoolingDownActivity extends BaseCoolingActivity {

    /**
     * 创建intent
     */
    public static Intent createIntent() {
        Intent intent = new Intent(AppEnvironment.context, CoolingDownActivity.class);
        intent.putExtra("from_Local_push", false);
        return intent;
    }

    /**
     * 创建intent
     */
    public static Intent createFromPushIntent(boolean fromLocalPush) {
        // Same as createIntent, except the caller sets the from_Local_push flag that
        // onCreateActivity reads to report a push click.
        Intent intent = new Intent(AppEnvironment.context, CoolingDownActivity.class);
        intent.putExtra("from_Local_push", fromLocalPush);
        return intent;
    }

    /**
     * 打开首页
     */
    public static void openHome(Activity activity) {
        activity.startActivity(MainActivity.newIntent());
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        StatsInitializer.init();
        // Reading the extra is wrapped so that a malformed intent cannot stop creation. Any
        // exception is ignored.
        try {
            Intent intent = getIntent();
            boolean fromPush = intent.getBooleanExtra("from_Local_push", false);
            if (fromPush) {
                EventReporter.getInstance().report("push", "cooling_click");
            }
        } catch (Exception ignore) {
        }
        TaskStatsTracker.getInstance().track(6);
        AdCache.Holder.INSTANCE.preloadInterstitial(this, "cooling_chaping");

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The main screen is started first, and then the base back handling runs.
        Intent intent = MainActivity.newIntent();
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScanFinished(boolean needDown, int hotCount) {
        // When needDown is true, the result page opens with a hot count of 0. When it is false,
        // the snow screen gets the scanned hotCount, for example 3.
        if (needDown) {
            CoolingSnowActivity.launchResultPage(this, 0);
        } else {
            CoolingSnowActivity.startSnowActivity(this, hotCount);
        }
        // launchResultPage already finishes this activity, so this call matters for the snow
        // branch.
        finish();
    }

    @Override
    public void initView() {
        super.initView();

        // The container is read after super.initView, so the base view setup has already run.
        ViewGroup containerView = this.bannerContainer;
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
        // Registering the loader as a lifecycle observer ties it to this activity's lifecycle.
        // Each initView call adds a new loader.
        getLifecycle().addObserver(loader);

    }
}
