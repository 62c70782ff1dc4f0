package unnamed;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * The Pangle splash ad that shrinks into a corner of the main page, with the size, margins and
 * duration of the shrink (pixels and milliseconds).
 */
public class TTSplashZoomOutHelper {

    private static final TTSplashZoomOutHelper INSTANCE = new TTSplashZoomOutHelper();

    public static TTSplashZoomOutHelper getInstance() {
        return INSTANCE;
    }

    public boolean supportZoomOut;
    public TTSplashAd splashAd;
    public View splashView;
    public int screenWidth;
    public int screenHeight;
    public int zoomOutWidth;
    public int zoomOutHeight;
    public int zoomOutDirection;
    public int zoomOutMargin;
    public int zoomOutMarginBottom;
    public long zoomOutDuration = 300L;
}
