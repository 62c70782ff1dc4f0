package unnamed;

import com.talrobex.newad.activity.AbsRewardVideoActivityNew;

/**
 * A shown reward ad's events on the reward page: show and click are reported, close ends the page.
 */
public class RewardActivityListener implements AdEventListener {
    public final AbsRewardVideoActivityNew activity;

    public RewardActivityListener(AbsRewardVideoActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(AdWrapper ad) {
        activity.onRewardAdShow(ad.source, 0, null);
    }

    @Override
    public void onClick(AdWrapper ad) {
        AbsRewardVideoActivityNew.onRewardAdClick(activity, ad.source);
    }

    @Override
    public void onClose(AdWrapper ad) {
        activity.closePage(true);
    }
}
