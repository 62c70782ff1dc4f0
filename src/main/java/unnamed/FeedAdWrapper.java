package unnamed;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * A feed express ad (Pangle): showing renders its view, which the listener places in the page.
 */
public class FeedAdWrapper extends ExpressAdWrapper {

    @Override
    public void show(Activity activity) {
        shown = true;
        TTNativeExpressAd express = (TTNativeExpressAd) ad;
        express.setExpressInteractionListener(this);
        express.render();
    }
}
