package unnamed;

import com.talrobex.battery.SplashActivity;
import com.talrobex.newad.cache.AdBridgeLoader;

/** Opens the main page when the start ad is closed or skipped. */
public class SplashAdCallback extends AdBridgeLoader.AdLoadCallback {

    public final SplashActivity activity;

    public SplashAdCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed(AdWrapper ad) {
        activity.openMain();
    }

    @Override
    public void onAdSkipped(AdWrapper ad) {
        activity.openMain();
    }
}
