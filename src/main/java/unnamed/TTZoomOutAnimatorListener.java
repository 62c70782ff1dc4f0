package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Moves the Pangle splash into its corner of the main page once it has shrunk there. */
public class TTZoomOutAnimatorListener extends ZoomOutAnimatorListener {

    public TTZoomOutAnimatorListener(TTSplashZoomOutHelper helper, TTZoomOutCallback callback, View splashView, ViewGroup zoomOutContainer,
                                     float x, int[] splashLocation, float y, FrameLayout layout) {
        super(callback, splashView, zoomOutContainer, x, y, helper.zoomOutWidth, helper.zoomOutHeight, layout);
    }
}
