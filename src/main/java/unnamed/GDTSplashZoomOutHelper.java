package unnamed;

import android.view.View;

import com.qq.e.ads.splash.SplashAD;

/**
 * The GDT splash ad that shrinks into a corner of the main page: where and how large it was on
 * the splash page, and the size, margins and duration of the shrink (pixels and milliseconds).
 */
public class GDTSplashZoomOutHelper {

    public static class Holder {
        public static final GDTSplashZoomOutHelper INSTANCE = new GDTSplashZoomOutHelper();
    }

    public SplashAD splashAd;
    public View splashView;
    public int[] splashLocation = new int[2];
    public int originWidth;
    public int originHeight;
    public int screenWidth;
    public int screenHeight;
    public int zoomOutWidth;
    public int zoomOutHeight;
    public int zoomOutDirection;
    public int zoomOutMargin;
    public int zoomOutMarginBottom;
    public long zoomOutDuration = 300L;
}
