package unnamed;

import android.app.Activity;

/**
 * A reward video: a full-screen video that becomes the registry's current reward ad when shown.
 */
public class RewardAdWrapper extends FullScreenVideoAdWrapper {

    @Override
    public void show(Activity activity) {
        RewardAdRegistry.Holder.INSTANCE.currentAd = this;
        super.show(activity);
    }

    /** A played reward ad is not served again. */
    public void markPlayed(boolean played) {
        shown = played;
    }
}
