package unnamed;

/**
 * One loaded ad of an ad type from a source, as the cache and the pages hold it. An ad is shown
 * once; it expires after the configured effective time (minutes; 0: it does not expire).
 */
public abstract class AdWrapper {
    /** The ad type it was loaded for, e.g. "feed". */
    public String adType;
    public int source;
    public int ecpm;
    /** The SDK's ad. */
    public Object ad;
    public AdEventListener eventListener;
    public final long loadTime = System.currentTimeMillis();
    public boolean shown;
    public boolean destroyed;

    public String sourceName() {
        return SourceNameUtil.nameOf(source);
    }

    public boolean isAvailable() {
        if (shown || destroyed) {
            return false;
        }
        AdConfigManager config = AdConfigManager.Holder.INSTANCE;
        long minutes = "splash".equals(adType) ? config.splashEffectiveTime : config.commonEffectiveTime;
        return minutes <= 0 || System.currentTimeMillis() - loadTime < minutes * 60 * 1000L;
    }

    public void destroy() {
        destroyed = true;
    }
}
