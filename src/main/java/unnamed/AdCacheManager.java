package unnamed;

/**
 * Hands out the general pop page's content; it is its own pool, making a fresh one per page.
 */
public class AdCacheManager {

    public static class Holder {
        public static final AdCacheManager INSTANCE = new AdCacheManager();
    }

    public AdCacheManager getAdPool() {
        return this;
    }

    public PopAd pollGeneralPopAd() {
        return new LdsPopAd();
    }
}
