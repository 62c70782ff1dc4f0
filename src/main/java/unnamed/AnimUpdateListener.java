/*
 * Applies each animated value as one scale to both axes of the result page's circle background and
 * trash icon, so they grow and shrink together.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.talrobex.battery.business.result.fragment.ResultAnimFragment;

/**
 * Scales the result animation's background circle and icon with the animated value.
 */
public class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ResultAnimFragment fragment;

    public AnimUpdateListener(ResultAnimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator such as ValueAnimator.ofFloat; an int animator would
        // throw ClassCastException.
        float scale = (float) animation.getAnimatedValue();
        fragment.circleBgView.setScaleX(scale);
        fragment.circleBgView.setScaleY(scale);
        fragment.trashIconView.setScaleX(scale);
        fragment.trashIconView.setScaleY(scale);
    }
}
