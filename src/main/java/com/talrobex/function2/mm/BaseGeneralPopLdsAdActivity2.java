package com.talrobex.function2.mm;

import android.view.ViewGroup;

import unnamed.AdCacheManager;
import unnamed.AdLogger;
import unnamed.EventReporter;
import unnamed.LdsPopAd;
import unnamed.NumberUtil;
import unnamed.PopAd;

/**
 * Pop screen that fills its content with an ad polled from the shared cache pool.
 */
public class BaseGeneralPopLdsAdActivity2 extends BaseGeneralPopAdActivity2 {
    public boolean clicked;
    public PopAd popAd;

    @Override
    public void onClickNext() {
        this.clicked = true;
        EventReporter reporter = EventReporter.getInstance();
        reporter.report(NumberUtil.getEventKey(this.adType), "btn_click");
    }

    @Override
    public void onPopClose() {
        PopAd popAd = this.popAd;
        // The post page is considered only when no pop ad is held or the held one has finished.
        if (popAd == null || popAd.isFinished()) {
            super.onPopClose();
        }
    }

    @Override
    public void addAdContent(int i, ViewGroup viewGroup) {
        // Each call takes a new ad from the pool, and the cast below expects an LdsPopAd.
        PopAd popAd = this.popAd = AdCacheManager.Holder.INSTANCE.getAdPool().pollGeneralPopAd();
        String adType = this.adType;
        viewGroup.addView(((LdsPopAd) popAd).createView(this, adType, i, viewGroup), -1, -1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PopAd popAd = this.popAd;
        if (popAd != null) {
            ((LdsPopAd) popAd).destroy();
        }
        // Closing without onClickNext having run is logged as an error.
        if (!this.clicked) {
            AdLogger.error("general_ad", new Object[]{"error should invoke GeneralPopAdActivity#onClickNext()"});
        }
    }
}
