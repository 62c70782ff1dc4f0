/*
 * Shows a full-screen video ad over the given activity after marking it shown, with the ad's
 * events going to a listener bound to this wrapper.
 */
package unnamed;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * A full-screen video ad (Pangle), shown over the page.
 */
public class FullScreenVideoAdWrapper extends AdWrapper {

    public void show(Activity activity) {
        shown = true;
        TTFullScreenVideoAd video = (TTFullScreenVideoAd) ad;
        video.setFullScreenVideoAdInteractionListener(new FullScreenVideoAdListener(this, video));
        video.showFullScreenVideoAd(activity);
    }
}
