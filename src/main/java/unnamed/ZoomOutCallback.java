package unnamed;

/** Ends a splash zoom-out: the main page no longer holds the ad. */
public class ZoomOutCallback {

    public final SplashZoomOutHelper data;

    public ZoomOutCallback(SplashZoomOutHelper data) {
        this.data = data;
    }

    public void onZoomOutEnd() {
        data.splashAd = null;
    }
}
