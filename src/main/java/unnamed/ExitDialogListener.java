package unnamed;

import com.talrobex.function.watchdog.permission.ui.AbsOneKeyPermissionActivity;

/**
 * Asked on back while not all permissions are granted: leave closes the page, stay keeps it.
 */
public class ExitDialogListener implements GuideDialog.Listener {
    private final AbsOneKeyPermissionActivity activity;

    public ExitDialogListener(AbsOneKeyPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(GuideDialog dialog) {
        dialog.dismiss();
        AbsOneKeyPermissionActivity.finishSafely(activity);
    }

    @Override
    public void onRightClick(GuideDialog dialog) {
        dialog.dismiss();
    }
}
