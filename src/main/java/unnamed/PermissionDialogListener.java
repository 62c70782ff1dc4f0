package unnamed;

import com.talrobex.battery.home.MainActivity;
import com.talrobex.function.watchdog.permission.ui.AbsOneKeyPermissionActivity;

/** Opens the one-key permission page when the user accepts the main page's permission dialog. */
public class PermissionDialogListener {

    public final MainActivity activity;

    public PermissionDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onConfirm() {
        AbsOneKeyPermissionActivity.start(activity, "src_dialog");
    }
}
