/*
 * Pairs the Pangle ad with the base callback, whose onZoomOutEnd clears the helper's stored ad.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/** Ends a Pangle splash zoom-out. */
public class TTZoomOutCallback extends ZoomOutCallback {

    public final TTSplashAd splashAd;

    public TTZoomOutCallback(SplashZoomOutHelper data, TTSplashAd splashAd) {
        super(data);
        this.splashAd = splashAd;
    }
}
