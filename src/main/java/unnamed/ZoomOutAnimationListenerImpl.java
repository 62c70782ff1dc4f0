package unnamed;

import com.talrobex.battery.home.MainActivity;

/** Drops the main page's shrunk splash once its ad is done with it. */
public class ZoomOutAnimationListenerImpl {

    public final MainActivity activity;

    public ZoomOutAnimationListenerImpl(MainActivity activity) {
        this.activity = activity;
    }

    public void onZoomOutFinished() {
        if (activity.zoomOutLayout != null) {
            StatsInitializer.removeFromParent(activity.zoomOutLayout);
            activity.zoomOutLayout = null;
        }
    }
}
