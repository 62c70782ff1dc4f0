package unnamed;

import com.talrobex.function.watchdog.permission.ui.AbsOneKeyPermissionActivity;

/**
 * Asked after the auto-start screen returns: "opened" records the step as granted; either answer
 * goes on to the high-power step.
 */
public class AutoStartDialogListener implements GuideDialog.Listener {
    private final AbsOneKeyPermissionActivity activity;

    public AutoStartDialogListener(AbsOneKeyPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(GuideDialog dialog) {
        dialog.dismiss();
        activity.openHighPowerSettings(0);
    }

    @Override
    public void onRightClick(GuideDialog dialog) {
        dialog.dismiss();
        PreferenceHelper.putBoolean("auto_start_permission", true, null);
        activity.refreshAutoStartItem();
        activity.openHighPowerSettings(0);
    }
}
