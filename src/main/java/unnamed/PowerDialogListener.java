package unnamed;

import com.talrobex.function.watchdog.permission.ui.AbsOneKeyPermissionActivity;

/**
 * Asked after the high-power screen returns: "yes" records the step as granted; either answer goes
 * on to the notification access step.
 */
public class PowerDialogListener implements GuideDialog.Listener {
    private final AbsOneKeyPermissionActivity activity;

    public PowerDialogListener(AbsOneKeyPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(GuideDialog dialog) {
        dialog.dismiss();
        activity.openNotificationSettings(0);
    }

    @Override
    public void onRightClick(GuideDialog dialog) {
        dialog.dismiss();
        PreferenceHelper.putBoolean("high_power_consumption", true, null);
        activity.refreshCoolingItem();
        activity.openNotificationSettings(0);
    }
}
