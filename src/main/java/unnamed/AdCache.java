package unnamed;

import android.app.Activity;

import com.talrobex.newad.cache.AdBridgeLoader;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * The loaded ads kept for later: the pool of each ad type, and the interstitial preloaded for a
 * position (which the result flow shows).
 */
public class AdCache {

    public static class Holder {
        public static final AdCache INSTANCE = new AdCache();
    }

    public final HashMap<String, LinkedList<AdWrapper>> pool = new HashMap<>();
    public final HashMap<String, AdWrapper> cachedAds = new HashMap<>();

    /** Whether an ad preloaded for the position can still be shown. */
    public boolean hasAd(String adPos) {
        AdWrapper ad = cachedAds.get(adPos);
        return ad != null && ad.isAvailable();
    }

    /** Loads the position's ad without showing it and keeps it for the position. */
    public void preloadInterstitial(Activity activity, final String adPos) {
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.context = activity;
        loader.adPos = adPos;
        loader.showOnLoad = false;
        loader.loadListener = new AdLoadListener<AdWrapper>() {
            @Override
            public void onAdLoaded(AdWrapper ad) {
                AdWrapper old = cachedAds.put(adPos, ad);
                if (old != null && old != ad) {
                    release(old);
                }
            }

            @Override
            public void onLoadFailed(int code, String message) {
                AdLogger.d("ad_cache", "preload " + adPos + " failed: " + message);
            }
        };
        loader.load();
    }

    public void release(AdWrapper ad) {
        ad.destroy();
    }
}
