package unnamed;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/** Told by the Pangle splash when its shrunk view is done: the main page drops it. */
public class SplashClickEyeListenerImpl implements TTSplashAd.SplashClickEyeListener {

    public final SplashZoomOutHelper data;
    public final ZoomOutAnimationListenerImpl listener;

    public SplashClickEyeListenerImpl(SplashZoomOutHelper data, ZoomOutAnimationListenerImpl listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public void onSplashClickEyeAnimationFinish() {
        data.splashAd = null;
        listener.onZoomOutFinished();
    }
}
