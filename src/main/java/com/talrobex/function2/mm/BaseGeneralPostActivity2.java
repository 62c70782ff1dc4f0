/*
 * Post ad page that reports adview_show and then loads a full-screen ad through an AdBridgeLoader
 * built once from the placement name. Any failure, close, skip or video error finishes the
 * activity, while the ad being shown cancels the inherited timeoutTask. The timeout is posted for
 * 5000 ms on every call before load. onInit reports close_page_show after the parent initialises,
 * and onDestroy releases the loader if it exists.
 */
package com.talrobex.function2.mm;

import android.os.Bundle;
import android.text.TextUtils;

import com.talrobex.function.mm.ui.BaseGeneralPostActivity;
import com.talrobex.newad.cache.AdBridgeLoader;

import unnamed.AdLogger;
import unnamed.AdWrapper;
import unnamed.EventReporter;
import unnamed.AdLoadListener;
import unnamed.CommonUtils;
import unnamed.ThreadHelper;

public class BaseGeneralPostActivity2 extends BaseGeneralPostActivity {
    public AdBridgeLoader adLoader;

    @Override
    public void showPostAd() {
        EventReporter.getInstance().report(CommonUtils.getEventKey(this.adType), "adview_show");
        // Built once and reused, so repeated calls only rearm the timeout and load again.
        if (this.adLoader == null) {
            String adPos = this.adConfig.getPlacementName();
            String eventKey = CommonUtils.getEventKey(this.adType);
            AdLoadListener<AdWrapper> loadListener = new AdLoadListener<AdWrapper>() {
                @Override
                public void onAdLoaded(AdWrapper adWrapper) {
                    AdLogger.debug("general_ad", "post: get ad suc");
                }

                @Override
                public void onLoadFailed(int code, String message) {
                    AdLogger.debug("general_ad", "post: get ad failed");
                    // A failed load ends the page at once instead of waiting for the timeout.
                    BaseGeneralPostActivity2.this.finish();
                }
            };
            AdBridgeLoader.AdLoadCallback callback = new AdBridgeLoader.AdLoadCallback() {
                @Override
                public void onAdClosed(AdWrapper adWrapper) {
                    AdLogger.debug("general_ad", "post: ad closed");
                    BaseGeneralPostActivity2.this.finish();
                }

                @Override
                public void onAdShown(AdWrapper adWrapper) {
                    AdLogger.debug("general_ad", "post: ad show");
                    // The ad is on screen, so the timeout is no longer needed
                    ThreadHelper.mainHandler.removeCallbacks(timeoutTask);
                }

                @Override
                public void onAdSkipped(AdWrapper adWrapper) {
                    AdLogger.debug("general_ad", "post: ad skip");
                    BaseGeneralPostActivity2.this.finish();
                }

                @Override
                public void onAdError(AdWrapper adWrapper) {
                    AdLogger.debug("general_ad", "post: ad video error");
                    BaseGeneralPostActivity2.this.finish();
                }

                @Override
                public void onAdClicked(AdWrapper adWrapper) {
                }
            };
            // adview_show has already been reported here, but an empty placement throws before the
            // timeout is posted and before any loader is stored.
            if (TextUtils.isEmpty(adPos)) {
                throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
            }
            AdBridgeLoader loader = new AdBridgeLoader();
            loader.loadListener = loadListener;
            loader.activity = this;
            // Unlike the pop screen, which passes the Application, the activity itself serves as
            // the loader's context.
            loader.context = this;
            loader.adPos = adPos;
            // No container is given, unlike the pop screen, which places its ad in adContainer.
            loader.container = null;
            // The pop screen sets this to true; here the load starts only from showPostAd.
            loader.loadOnResume = false;
            loader.showOnLoad = true;
            loader.callback = callback;
            loader.minEcpm = -1.0F;
            loader.statPrefix = null;
            loader.statKey = eventKey;
            this.adLoader = loader;
        }
        // removeCallbacks drops every queued copy of timeoutTask, so a single onAdShown cancels
        // the timeouts from all earlier calls.
        ThreadHelper.mainHandler.postDelayed(this.timeoutTask, 5000L);
        AdLogger.debug("general_ad", "post: get ad");
        this.adLoader.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader exists only if showPostAd ran and got past the placement check.
        if (this.adLoader != null) {
            this.adLoader.onDestroy();
        }
    }

    @Override
    public void onInit(Bundle bundle) {
        super.onInit(bundle);
        // Reported after the parent's onInit, once per initialisation, apart from the adview_show
        // event sent by showPostAd.
        EventReporter.getInstance().report(CommonUtils.getEventKey(this.adType), "close_page_show");
    }
}
