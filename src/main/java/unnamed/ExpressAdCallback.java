package unnamed;

import com.talrobex.battery.business.result.fragment.ScreenAdFragment;

/**
 * Events of the interstitial express ad shown by the result flow's ad page: when the ad closes,
 * the page goes on to the common result.
 */
public class ExpressAdCallback implements AdEventListener {

    public final ScreenAdFragment fragment;

    public ExpressAdCallback(ScreenAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose(AdWrapper ad) {
        fragment.onBackPressed();
    }
}
