package unnamed;

import com.talrobex.newad.activity.AbsRewardVideoActivityNew;

/**
 * Hands the reward page the ad its loader got, or the load error.
 */
public class RewardLoadListener implements AdLoadListener<AdWrapper> {
    public final AbsRewardVideoActivityNew activity;

    public RewardLoadListener(AbsRewardVideoActivityNew activity) {
        this.activity = activity;
    }

    /** An ad of another kind counts as no ad. */
    @Override
    public void onAdLoaded(AdWrapper ad) {
        AbsRewardVideoActivityNew.onRewardAdReady(activity, ad instanceof RewardAdWrapper ? (RewardAdWrapper) ad : null);
    }

    @Override
    public void onLoadFailed(int code, String message) {
        activity.onRewardAdError(code, message);
    }
}
