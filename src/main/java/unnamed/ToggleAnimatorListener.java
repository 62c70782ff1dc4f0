/*
 * Ties one animation run to an AnimatedView. On start it shows the target view and records the
 * running state and animator on the owner. On end it resets both and notifies the shown callback.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ToggleAnimatorListener extends AnimatorListenerAdapter {
    public final AnimatedView owner;
    public final boolean reverse;
    public final AnimatedView.VisibilityListener callback;

    public ToggleAnimatorListener(AnimatedView owner, boolean reverse, AnimatedView.VisibilityListener callback) {
        this.owner = owner;
        this.reverse = reverse;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.owner.targetView.internalSetVisibility(0, reverse);
        // state 2 while running, back to 0 once finished
        this.owner.animationState = 2;
        this.owner.currentAnimator = animation;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.animationState = 0;
        owner.currentAnimator = null;
        if (callback != null) {
            // Assumes the callback is a ShowListenerBridge; any other VisibilityListener makes
            // this cast throw.
            ShowListenerBridge holder = (ShowListenerBridge) callback;
            holder.listener.onShown(holder.target);
        }
    }


}
