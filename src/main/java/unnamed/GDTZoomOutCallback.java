package unnamed;

import com.qq.e.ads.splash.SplashAD;

/** Ends a GDT splash zoom-out: the main page no longer holds the ad. */
public class GDTZoomOutCallback {

    public final SplashZoomOutHelper data;
    public final SplashAD splashAd;

    public GDTZoomOutCallback(SplashZoomOutHelper data, SplashAD splashAd) {
        this.data = data;
        this.splashAd = splashAd;
    }

    public void onZoomOutEnd() {
        data.splashAd = null;
    }
}
