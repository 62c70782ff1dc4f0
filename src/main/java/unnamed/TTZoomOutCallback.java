package unnamed;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/** Ends a Pangle splash zoom-out: the main page no longer holds the ad. */
public class TTZoomOutCallback {

    public final SplashZoomOutHelper data;
    public final TTSplashAd splashAd;

    public TTZoomOutCallback(SplashZoomOutHelper data, TTSplashAd splashAd) {
        this.data = data;
        this.splashAd = splashAd;
    }

    public void onZoomOutEnd() {
        data.splashAd = null;
    }
}
