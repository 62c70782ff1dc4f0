/*
 * Keeps the splash ad alongside the zoom-out data that the base callback receives.
 */
package unnamed;

import com.qq.e.ads.splash.SplashAD;

/** Ends a GDT splash zoom-out. */
public class GDTZoomOutCallback extends ZoomOutCallback {

    public final SplashAD splashAd;

    public GDTZoomOutCallback(SplashZoomOutHelper data, SplashAD splashAd) {
        super(data);
        this.splashAd = splashAd;
    }
}
