package unnamed;

import com.talrobex.newad.cache.AdBridgeLoader;

import java.util.LinkedList;

/**
 * Where a CacheAdLoader's ads go: the first to the loader that asked, while it has none yet; the
 * others into the cache pool of their type.
 */
public class CacheLoadCallback {
    public final AdCache adCache;
    public final AdBridgeLoader loader;
    public final String adType;

    public CacheLoadCallback(AdCache adCache, AdBridgeLoader loader, String adType) {
        this.adCache = adCache;
        this.loader = loader;
        this.adType = adType;
    }

    public void onAdLoaded(AdWrapper ad) {
        if (!loader.loaded && !loader.isDestroyed) {
            loader.onLoadAdSuccess(ad);
            return;
        }
        LinkedList<AdWrapper> ads = adCache.pool.get(adType);
        if (ads == null) {
            ads = new LinkedList<>();
            adCache.pool.put(adType, ads);
        }
        ads.add(ad);
    }

    public void onLoadFailed(int code, String message) {
        if (loader.loaded || loader.isDestroyed) {
            return;
        }
        if (loader.loadListener != null) {
            loader.loadListener.onLoadFailed(code, message);
        }
        if (loader.callback != null) {
            loader.callback.onAdError(null);
        }
    }
}
