/*
 * Turns each ad event the loader passes on into a line in the debug log under "ad_test" and a
 * short toast with the same text, for testing ads by hand.
 */
package unnamed;

import android.app.Activity;

import com.talrobex.newad.cache.AdBridgeLoader;

/**
 * The ad test page's callback: each ad event is logged and shown as a toast.
 */
public class AdTestCallback extends AdBridgeLoader.AdLoadCallback {
    public final Activity activity;

    public AdTestCallback(Activity activity) {
        this.activity = activity;
    }

    private void tell(String event, AdWrapper ad) {
        // With a null ad only the event name appears, e.g. "error"; otherwise the ad type and
        // source name follow it.
        String text = event + (ad != null ? " " + ad.adType + " " + ad.sourceName() : "");
        AdLogger.d("ad_test", text);
        AppEnvironment.showToast(text);
    }

    @Override
    public void onAdShown(AdWrapper ad) {
        tell("shown", ad);
    }

    @Override
    public void onAdClicked(AdWrapper ad) {
        tell("clicked", ad);
    }

    @Override
    public void onAdClosed(AdWrapper ad) {
        tell("closed", ad);
    }

    @Override
    public void onAdError(AdWrapper ad) {
        tell("error", ad);
    }
}
