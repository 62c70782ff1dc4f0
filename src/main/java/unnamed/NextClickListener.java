package unnamed;

import android.view.View;

import com.talrobex.function.watchdog.permission.ui.AbsOneKeyPermissionActivity;

/**
 * The one-key permission page's button: starts the chain from the auto-start step, or closes the
 * page once everything is granted.
 */
public class NextClickListener implements View.OnClickListener {
    private final AbsOneKeyPermissionActivity activity;

    public NextClickListener(AbsOneKeyPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PermissionChecker.isAllGranted()) {
            AbsOneKeyPermissionActivity.finishSafely(activity);
        } else {
            activity.openAutoStartSettings(0);
        }
    }
}
