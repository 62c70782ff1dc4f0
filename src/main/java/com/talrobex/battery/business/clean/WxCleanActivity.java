/*
 * createIntent never opens this screen directly. It targets ApplyPermissionActivity and nests this
 * screen's intent under extra_key_jump. Once created, the screen initialises stats, records task
 * 3, preloads wx_clean_chaping, and builds its scan_banner loader a single time, when the base
 * reports the banner container.
 */
package com.talrobex.battery.business.clean;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.clean.sdk.wxqq.BaseCleanWeixinActivity;
import com.talrobex.newad.cache.AdBridgeLoader;

import unnamed.AdCache;
import unnamed.AppEnvironment;
import unnamed.StatsInitializer;
import unnamed.TaskStatsTracker;

/**
 * 微信清理-主页
 */
public class WxCleanActivity extends BaseCleanWeixinActivity {
    /**
     * 创建intent
     *
     */
    public static Intent createIntent() {
        // Unlike TrashCleanActivity's permission redirect, no extra_key_jump_back intent is added
        // here.
        Intent intent = new Intent(AppEnvironment.context, ApplyPermissionActivity.class);
        intent.putExtra("extra_key_jump", new Intent(AppEnvironment.context, WxCleanActivity.class));
        return intent;
    }

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        // Everything below runs after the base creation has finished.
        super.onCreateActivity(savedInstanceState);
        StatsInitializer.init();
        TaskStatsTracker.getInstance().track(3);
        AdCache.Holder.INSTANCE.preloadInterstitial(this, "wx_clean_chaping");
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

    public ViewGroup bannerContainer;
    public AdBridgeLoader adLoader;

    @Override
    public void onBannerContainerReady(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
        // A null adLoader marks the first call. Later calls only swap bannerContainer and leave
        // the existing loader on the earlier container.
        if (adLoader == null) {
            AdBridgeLoader loader = new AdBridgeLoader();
            loader.loadListener = null;
            loader.activity = this;
            loader.context = this;
            loader.adPos = "scan_banner";
            loader.container = this.bannerContainer;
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
}
