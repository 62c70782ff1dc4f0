/*
 * Forwards the interaction callbacks of a TT full-screen video ad to the event listener held by
 * its wrapper. Each callback first logs a line under the "ad_log" tag. It then passes the wrapper
 * itself, not the raw ad, to the matching listener method: onShow, onClick, onClose, onComplete or
 * onSkip. A show also records the wrapper's ad type in the shared show recorder.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullScreenVideoAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final TTFullScreenVideoAd ttAd;
    public final FullScreenVideoAdWrapper adWrapper;

    public FullScreenVideoAdListener(FullScreenVideoAdWrapper wrapper, TTFullScreenVideoAd ttAd) {
        this.adWrapper = wrapper;
        this.ttAd = ttAd;
    }

    @Override
    public void onAdShow() {
        AdLogger.log("ad_log", "tt full_screen_video show");
        FullScreenVideoAdWrapper wrapper = adWrapper;
        // This is recorded before the null check, so shows are counted even when no event listener
        // is attached.
        AdShowRecorder.Holder.INSTANCE.recordShow(wrapper.adType);
        // The listener is read from the wrapper on every callback, so a listener attached after
        // construction still receives later events.
        AdEventListener listener = wrapper.eventListener;
        if (listener != null) {
            listener.onShow(wrapper);
        }
    }

    @Override
    public void onAdVideoBarClick() {
        AdLogger.log("ad_log", "tt full_screen_video click");
        if (ttAd.getInteractionType() == 4 && ((AdSdk.Session) null).controller.getDownloadHandler() != null) {
            ((AdSdk.Session) null).controller.getDownloadHandler().setClicked(true);
        }
        FullScreenVideoAdWrapper wrapper = adWrapper;
        AdEventListener listener = wrapper.eventListener;
        if (listener != null) {
            listener.onClick(wrapper);
        }
    }

    @Override
    public void onAdClose() {
        AdLogger.log("ad_log", "tt full_screen_video close");
        FullScreenVideoAdWrapper wrapper = adWrapper;
        AdEventListener listener = wrapper.eventListener;
        if (listener != null) {
            listener.onClose(wrapper);
        }
    }

    @Override
    public void onVideoComplete() {
        AdLogger.log("ad_log", "tt full_screen_video complete");
        FullScreenVideoAdWrapper wrapper = adWrapper;
        AdEventListener listener = wrapper.eventListener;
        if (listener != null) {
            listener.onComplete(wrapper);
        }
    }

    @Override
    public void onSkippedVideo() {
        AdLogger.log("ad_log", "tt full_screen_video skip");
        FullScreenVideoAdWrapper wrapper = adWrapper;
        AdEventListener listener = wrapper.eventListener;
        if (listener != null) {
            listener.onSkip(wrapper);
        }
    }

}
