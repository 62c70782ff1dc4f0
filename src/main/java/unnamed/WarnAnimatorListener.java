package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.talrobex.battery.home.MainActivity;

/** Shakes the permission button again, two seconds after each shake, while it shows. */
public class WarnAnimatorListener extends AnimatorListenerAdapter {

    public final MainActivity activity;
    public boolean canceled;

    public WarnAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!canceled && !activity.destroyed) {
            animation.start();
        }
    }
}
