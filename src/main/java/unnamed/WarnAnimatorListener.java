package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.talrobex.battery.home.MainActivity;

/** Puts the permission button upright again when its shake stops, also when it is cut short. */
public class WarnAnimatorListener extends AnimatorListenerAdapter {

    public final MainActivity activity;

    public WarnAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.permissionWarnButton.setRotation(0.0F);
    }
}
