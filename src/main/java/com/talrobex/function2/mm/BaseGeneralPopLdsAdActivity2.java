/*
 * Pop screen whose content is a pop ad taken from the shared AdCacheManager pool and cast to
 * LdsPopAd to build a view filling the container. onClickNext sets clicked and reports a button
 * click. Closing goes through to the parent's post ad logic only once that pop ad is absent or
 * finished. onDestroy destroys the pop ad and logs an error if no click was recorded.
 */
package com.talrobex.function2.mm;

import android.view.ViewGroup;

import unnamed.AdCacheManager;
import unnamed.AdLogger;
import unnamed.EventReporter;
import unnamed.LdsPopAd;
import unnamed.CommonUtils;
import unnamed.PopAd;

public class BaseGeneralPopLdsAdActivity2 extends BaseGeneralPopAdActivity2 {
    public boolean clicked;
    public PopAd popAd;

    @Override
    public void onClickNext() {
        this.clicked = true;
        EventReporter.getInstance().report(CommonUtils.getEventKey(this.adType), "btn_click");
    }

    @Override
    public void onPopClose() {
        // While the pop ad is still unfinished, the close is ignored and no post ad page starts.
        if (popAd == null || popAd.isFinished()) {
            super.onPopClose();
        }
    }

    @Override
    public void addAdContent(int style, ViewGroup container) {
        popAd = AdCacheManager.Holder.INSTANCE.getAdPool().pollGeneralPopAd();
        container.addView(((LdsPopAd) popAd).createView(this, adType, style, container), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popAd != null) {
            ((LdsPopAd) popAd).destroy();
        }
        if (!this.clicked) {
            AdLogger.error("general_ad", new Object[]{"error should invoke GeneralPopAdActivity#onClickNext()"});
        }
    }
}
