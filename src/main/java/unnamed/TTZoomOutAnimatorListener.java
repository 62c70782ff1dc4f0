package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Ends the TT splash zoom-out once the view has shrunk into its corner. */
public class TTZoomOutAnimatorListener extends ZoomOutAnimatorListener {

    public final TTZoomOutCallback callback;

    public TTZoomOutAnimatorListener(TTSplashZoomOutHelper helper, TTZoomOutCallback callback, View splashView, ViewGroup zoomOutContainer,
                                     float x, int[] splashLocation, float y, FrameLayout layout) {
        super(splashView, zoomOutContainer, x, y, helper.zoomOutWidth, helper.zoomOutHeight, layout);
        this.callback = callback;
    }

    @Override
    public void onZoomOutEnd() {
        callback.onZoomOutEnd();
    }
}
