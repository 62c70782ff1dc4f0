package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Moves the GDT splash into its corner of the main page once it has shrunk there. */
public class GDTZoomOutAnimatorListener extends ZoomOutAnimatorListener {

    public GDTZoomOutAnimatorListener(GDTSplashZoomOutHelper helper, GDTZoomOutCallback callback, View splashView, ViewGroup zoomOutContainer,
                                     float x, int[] splashLocation, float y, FrameLayout layout) {
        super(callback, splashView, zoomOutContainer, x, y, helper.zoomOutWidth, helper.zoomOutHeight, layout);
    }
}
