package unnamed;

import com.talrobex.battery.business.result.fragment.ScreenAdFragment;

/**
 * Events of the full-screen video ad shown by the result flow's ad page: when the ad closes, the
 * page goes on to the common result.
 */
public class FullScreenVideoAdCallback implements AdEventListener {

    public final ScreenAdFragment fragment;

    public FullScreenVideoAdCallback(ScreenAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose(AdWrapper ad) {
        fragment.onBackPressed();
    }
}
