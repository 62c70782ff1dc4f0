package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Ends the GDT splash zoom-out once the view has shrunk into its corner. */
public class GDTZoomOutAnimatorListener extends ZoomOutAnimatorListener {

    public final GDTZoomOutCallback callback;

    public GDTZoomOutAnimatorListener(GDTSplashZoomOutHelper helper, GDTZoomOutCallback callback, View splashView, ViewGroup zoomOutContainer,
                                     float x, int[] splashLocation, float y, FrameLayout layout) {
        super(splashView, zoomOutContainer, x, y, helper.zoomOutWidth, helper.zoomOutHeight, layout);
        this.callback = callback;
    }

    @Override
    public void onZoomOutEnd() {
        callback.onZoomOutEnd();
    }
}
