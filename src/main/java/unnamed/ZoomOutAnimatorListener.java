/*
 * Holds what is needed when the shrink animation ends: the view, the target container, the frame
 * it goes into, and that frame's size and position. At the end the view is rebuilt at full scale
 * inside the frame, the frame is laid into the container, and then the callback closes the
 * zoom-out.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * When the splash view has shrunk into its corner, moves it from the window into its small layout,
 * placed at that corner of the page's content.
 */
public class ZoomOutAnimatorListener extends AnimatorListenerAdapter {

    public final ZoomOutCallback callback;
    public final View splashView;
    public final ViewGroup zoomOutContainer;
    public final float x;
    public final float y;
    public final int width;
    public final int height;
    public final FrameLayout layout;

    public ZoomOutAnimatorListener(ZoomOutCallback callback, View splashView, ViewGroup zoomOutContainer, float x, float y,
                                   int width, int height, FrameLayout layout) {
        this.callback = callback;
        this.splashView = splashView;
        this.zoomOutContainer = zoomOutContainer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The view is detached first, since a view that still has a parent can't be added to the
        // frame.
        StatsInitializer.removeFromParent(splashView);
        // The animation left the view scaled and moved; resetting both lets the frame alone set
        // its size and place.
        splashView.setScaleX(1.0F);
        splashView.setScaleY(1.0F);
        splashView.setX(0.0F);
        splashView.setY(0.0F);
        layout.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        zoomOutContainer.addView(layout, new FrameLayout.LayoutParams(width, height));
        layout.setX(x);
        layout.setY(y);
        callback.onZoomOutEnd();
    }
}
