/*
 * Runs the base trash scan and clean, then opens result page type 1 with the trash size and the
 * trash_clean_chaping ad position preloaded at creation. Creation also handles the launch intent
 * and records task 1. If write storage permission is missing, it sends the user to
 * ApplyPermissionActivity, unless the intent flags a return from there. The scan_banner loader is
 * made once, when the base first reports its banner container, and is kept in adLoader.
 */
package com.talrobex.battery.business.clean;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.clean.sdk.trash.BaseTrashActivity;
import com.talrobex.battery.business.result.CommonResultActivity;
import com.talrobex.battery.home.MainActivity;
import com.talrobex.newad.cache.AdBridgeLoader;

import unnamed.AdCache;
import unnamed.AppEnvironment;
import unnamed.EventReporter;
import unnamed.StatsInitializer;
import unnamed.TaskStatsTracker;

public class TrashCleanActivity extends BaseTrashActivity {

    public static Intent createIntent() {
        return new Intent(AppEnvironment.context, TrashCleanActivity.class);
    }

    @Override
    public void onScanStart() {
        super.onScanStart();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        StatsInitializer.init();
        handleLaunchIntent(getIntent());
        TaskStatsTracker.getInstance().track(1);
        AdCache.Holder.INSTANCE.preloadInterstitial(this, "trash_clean_chaping");

        // isApply becomes true only when the intent holds a boolean true under extra_key_jump. Any
        // failure while reading it leaves the value false.
        boolean isApply = false;
        try {
            isApply = this.getIntent().getBooleanExtra("extra_key_jump", false);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Android requires window features to be requested before content is added, so this comes
        // before super.onCreateActivity.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreateActivity(savedInstanceState);
        // Without the permission, the current intent goes to the permission screen under
        // extra_key_jump and the main screen intent under extra_key_jump_back. This screen then
        // finishes.
        if (!isApply && !AppEnvironment.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            Intent intent = getIntent();
            this.startActivity((new Intent(AppEnvironment.context, ApplyPermissionActivity.class)).putExtra("extra_key_jump", intent).putExtra("extra_key_jump_back", MainActivity.newIntent()));
            this.finish();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Both fields are set only by onBannerContainerReady. adLoader stays null until the first
     * call, which is what prevents a second loader from being registered.
     */
    public ViewGroup bannerContainer;
    public AdBridgeLoader adLoader;

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void onCleanFinished(boolean clean, long size) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_trash_size", size);
        bundle.putString("extra_process_ad_pos",
                "trash_clean_chaping");

        this.startActivity(CommonResultActivity.createIntent(1,
                bundle));
        this.finish();
    }

    @Override
    public void onBannerContainerReady(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
        // Later calls only replace bannerContainer; the first loader stays bound to the container
        // it was first given.
        if (adLoader == null) {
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
            adLoader = loader;
            getLifecycle().addObserver(adLoader);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLaunchIntent(intent);
    }

    public final void handleLaunchIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Each intent handled cancels the notification posted under this fixed id, before any
        // reporting.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(4371);
        // The two extras are checked separately. Any throwable is printed and otherwise ignored.
        try {
            boolean fromLauncher = intent.getBooleanExtra("from_launcher", false);
            if (fromLauncher) {
                EventReporter.getInstance().report("clean", "open_icon");
            }
            boolean fromPush = intent.getBooleanExtra("from_Local_push", false);
            if (fromPush) {
                EventReporter.getInstance().report("push", "clean_click");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
