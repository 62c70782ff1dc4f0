/*
 * Shows an interstitial express ad over an activity and passes the ad SDK's render, show, click
 * and dismiss callbacks on to the wrapper's eventListener, each one skipped when no listener is
 * set. Each show callback also records the ad type with AdShowRecorder.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * An interstitial express ad (Pangle), shown over the page.
 */
public class ExpressAdWrapper extends AdWrapper implements TTNativeExpressAd.ExpressAdInteractionListener {

    public void show(Activity activity) {
        shown = true;
        // ad must hold a TTNativeExpressAd, or this cast throws ClassCastException; destroy
        // depends on the same cast.
        TTNativeExpressAd express = (TTNativeExpressAd) ad;
        express.setExpressInteractionListener(this);
        express.showInteractionExpressAd(activity);
    }

    @Override
    public void onRenderSuccess(View view) {
        if (eventListener != null) {
            eventListener.onRender(this, view);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        AdShowRecorder.Holder.INSTANCE.recordShow(adType);
        if (eventListener != null) {
            eventListener.onShow(this);
        }
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (eventListener != null) {
            eventListener.onClick(this);
        }
    }

    @Override
    public void onAdDismiss() {
        if (eventListener != null) {
            eventListener.onClose(this);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        ((TTNativeExpressAd) ad).destroy();
    }
}
