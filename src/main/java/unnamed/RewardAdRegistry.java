/*
 * A process-wide registry, made on first use of Holder, whose currentAd each reward video sets as
 * it shows.
 */
package unnamed;

/**
 * The reward ad shown last.
 */
public class RewardAdRegistry {

    public static class Holder {
        public static final RewardAdRegistry INSTANCE = new RewardAdRegistry();
    }

    public RewardAdWrapper currentAd;

    public RewardAdWrapper getCurrentAd() {
        return currentAd;
    }
}
