package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.talrobex.battery.business.result.fragment.ResultAnimFragment;

/**
 * Moves the result flow on to its next page when the result animation has run to its end; an
 * animation cancelled with its page does not.
 */
public class AnimEndListener extends AnimatorListenerAdapter {

    public final ResultAnimFragment fragment;
    public boolean cancelled;

    public AnimEndListener(ResultAnimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            fragment.showNextPage();
        }
    }
}
