/*
 * Forwards an Animator's start and end callbacks to an AnimationListener's onStart and onEnd.
 * Cancel and repeat fall to AnimatorListenerAdapter's empty defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * An AnimatorListenerAdapter that forwards animation start and end to a listener.
 */
public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
    public final AnimationListener callback;

    public AnimatorCallbackAdapter(AnimationListener callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        callback.onStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.onEnd();
    }
}
