/*
 * Base for pop-up ad screens that load their ad through an AdBridgeLoader and may open the post ad
 * page when the pop closes. loadPopAd first has addAdContent fill contentContainer. On the first
 * call it builds a loader bound to adContainer, using the configured position and an event key
 * derived from adType, and keeps it. Each call then triggers load. When the ad is shown, a
 * PopAdShownRunnable is queued on groupLayout, which initView sets from R.id.group. onDestroy
 * forwards to the loader if one was built.
 */
package com.talrobex.function2.mm;

import android.app.Application;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talrobex.function.mm.ui.BaseGeneralPopAdActivity;
import com.talrobex.function.mm.ui.BaseGeneralPostActivity;
import com.talrobex.function2.R;
import com.talrobex.newad.cache.AdBridgeLoader;

import unnamed.AdLogger;
import unnamed.AdWrapper;
import unnamed.AppEnvironment;
import unnamed.GeneralPostAd;
import unnamed.CommonUtils;
import unnamed.PopAdShownRunnable;

public abstract class BaseGeneralPopAdActivity2 extends BaseGeneralPopAdActivity {
    public AdBridgeLoader adLoader;
    public LinearLayout groupLayout;

    @Override
    public void initView() {
        super.initView();
        this.groupLayout = findViewById(R.id.group);
    }

    @Override
    public void onPopClose() {
        // Closing the pop opens the post ad page only when CommonUtils allows it and the config is
        // a GeneralPostAd whose postAdReady is set.
        if (CommonUtils.noNeedPostAd()) {
            AdLogger.debug("general_ad", "post close: no need post ad");
            return;
        }
        if (this.adConfig instanceof GeneralPostAd && ((GeneralPostAd) this.adConfig).postAdReady) {
            AdLogger.debug("general_ad", "post close: no cache");
            BaseGeneralPostActivity.start(this.adType, false);
        }
    }

    @Override
    public void loadPopAd() {
        addAdContent(this.contentStyle, this.contentContainer);
        // Built only once, so later calls reuse the first position, container and event key and
        // simply load again.
        if (this.adLoader == null) {
            Application context = AppEnvironment.application;
            FrameLayout container = this.adContainer;
            String adPos = this.adConfig.getPosition();
            String eventKey = CommonUtils.getEventKey(this.adType);
            AdBridgeLoader.AdLoadCallback callback = new AdBridgeLoader.AdLoadCallback() {
                @Override
                public void onAdShown(AdWrapper adWrapper) {
                    // Posting through groupLayout queues the runnable on the UI thread instead of
                    // running it inside the callback, and it relies on initView having set
                    // groupLayout.
                    groupLayout.post(new PopAdShownRunnable(BaseGeneralPopAdActivity2.this));
                }
            };
            // These checks run after addAdContent, so the content is already added when an empty
            // position throws, and no loader is stored, so the next call checks again.
            if (TextUtils.isEmpty(adPos)) {
                throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
            }
            if (context == null) {
                throw new IllegalArgumentException("AdBridgeLoader context can not be null");
            }
            AdBridgeLoader loader = new AdBridgeLoader();
            loader.loadListener = null;
            loader.activity = this;
            loader.context = context;
            loader.adPos = adPos;
            loader.container = container;
            loader.loadOnResume = true;
            loader.showOnLoad = true;
            loader.callback = callback;
            loader.minEcpm = -1.0F;
            loader.statPrefix = null;
            loader.statKey = eventKey;
            this.adLoader = loader;
        }
        this.adLoader.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen destroyed before loadPopAd ever ran has no loader to release.
        if (this.adLoader != null) {
            this.adLoader.onDestroy();
        }
    }
}
