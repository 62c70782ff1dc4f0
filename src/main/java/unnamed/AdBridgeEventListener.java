/*
 * Forwards a shown ad's events to its AdBridgeLoader: show and click go to the loader's own report
 * methods before its callback, while skip and close reach only the callback, and only when one is
 * set.
 */
package unnamed;

import com.talrobex.newad.cache.AdBridgeLoader;

/**
 * Passes a shown ad's events to its loader (show and click reports) and the loader's callback.
 */
public class AdBridgeEventListener implements AdEventListener {
    public final AdBridgeLoader loader;

    public AdBridgeEventListener(AdBridgeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onShow(AdWrapper ad) {
        // The shown ad is stored on the loader before any report is made.
        loader.ad = ad;
        loader.onAdShow(ad);
        if (loader.callback != null) {
            loader.callback.onAdShown(ad);
            // The in-view call fires only when the loader has a container, and always after
            // onAdShown.
            if (loader.container != null) {
                loader.callback.onAdShownInView(ad, loader.container);
            }
        }
    }

    @Override
    public void onClick(AdWrapper ad) {
        loader.onAdClick(ad);
        if (loader.callback != null) {
            loader.callback.onAdClicked(ad);
        }
    }

    @Override
    public void onSkip(AdWrapper ad) {
        if (loader.callback != null) {
            loader.callback.onAdSkipped(ad);
        }
    }

    @Override
    public void onClose(AdWrapper ad) {
        if (loader.callback != null) {
            loader.callback.onAdClosed(ad);
        }
    }
}
