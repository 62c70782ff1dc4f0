/*
 * Wraps a splash ad from either SDK and folds both SDKs' callbacks into one set: Pangle's show,
 * click and time-over go to GDT's present, clicked and dismissed handlers. Those record the show
 * and forward to eventListener only when one is set. GDT load results go to loadListener, which
 * must be set before a GDT ad loads.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * A splash ad (Pangle's TTSplashAd or GDT's SplashAD), shown in the page's splash container.
 * A GDT splash reports its load to loadListener.
 */
public class SplashAdWrapper extends AdWrapper implements TTSplashAd.AdInteractionListener, SplashADListener {

    public AdLoadListener<AdWrapper> loadListener;

    public void show(Activity activity, ViewGroup container) {
        shown = true;
        // Anything that is not a TTSplashAd is cast to GDT's SplashAD; any other type would throw
        // here.
        if (ad instanceof TTSplashAd) {
            TTSplashAd splash = (TTSplashAd) ad;
            splash.setSplashInteractionListener(this);
            // The container is emptied first so the splash view is the only child.
            container.removeAllViews();
            container.addView(splash.getSplashView());
        } else {
            ((SplashAD) ad).showAd(container);
        }
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        loadListener.onAdLoaded(this);
    }

    @Override
    public void onNoAD(AdError error) {
        loadListener.onLoadFailed(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onAdShow(View view, int type) {
        onADPresent();
    }

    /**
     * Both SDKs' show callbacks end here, so the show is recorded through AdShowRecorder before
     * the listener hears of it.
     */
    @Override
    public void onADPresent() {
        AdShowRecorder.Holder.INSTANCE.recordShow(adType);
        if (eventListener != null) {
            eventListener.onShow(this);
        }
    }

    @Override
    public void onAdClicked(View view, int type) {
        onADClicked();
    }

    @Override
    public void onADClicked() {
        if (eventListener != null) {
            eventListener.onClick(this);
        }
    }

    @Override
    public void onAdTimeOver() {
        onADDismissed();
    }

    /**
     * Reached both from GDT's dismissal and from Pangle's timer running out.
     */
    @Override
    public void onADDismissed() {
        if (eventListener != null) {
            eventListener.onClose(this);
        }
    }
}
