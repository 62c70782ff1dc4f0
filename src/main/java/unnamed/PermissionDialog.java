/*
 * Wraps an AlertDialog built once in the constructor, with the permission title and message. The
 * positive button forwards to the listener's onConfirm, and the negative button only closes the
 * dialog. show displays that prebuilt dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.power.talrobex.R;

/** Asks the user, once, to open the permissions the app still misses. */
public class PermissionDialog {

    public final AlertDialog dialog;

    /**
     * listener must be non-null, since the positive click calls it directly; a null listener fails
     * only when that button is pressed.
     */
    public PermissionDialog(Activity activity, final PermissionDialogListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(R.string.permission_dialog_message)
                .setPositiveButton(R.string.permission_dialog_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.permission_dialog_cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
