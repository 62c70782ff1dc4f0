package unnamed;

import com.talrobex.battery.SplashActivity;

/** Shows the start ad in the splash container once it loads; without one, the main page opens. */
public class SplashLoadListener implements AdLoadListener<AdWrapper> {

    public final SplashActivity activity;

    public SplashLoadListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AdWrapper ad) {
        if (activity.destroyed || !(ad instanceof SplashAdWrapper)) {
            activity.openMain();
            return;
        }
        ad.eventListener = new AdBridgeEventListener(activity.adBridgeLoader);
        ((SplashAdWrapper) ad).show(activity, activity.adContainer);
    }

    @Override
    public void onLoadFailed(int code, String message) {
        activity.openMain();
    }
}
