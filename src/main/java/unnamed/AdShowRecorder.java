package unnamed;

/**
 * Counts each show of an ad type, which the gold-source rule reads.
 */
public class AdShowRecorder {

    public static class Holder {
        public static final AdShowRecorder INSTANCE = new AdShowRecorder();
    }

    public void recordShow(String adType) {
        AdConfigManager.Holder.INSTANCE.incrementShowCount(adType);
    }
}
