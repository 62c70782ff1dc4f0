/*
 * Builds an alert that shows the copied code and whose only button just closes it; on any
 * dismissal the code is saved under "share_igorn_code" so the same code is known as already seen.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.power.talrobex.R;

/** Shows a share code the user copied; once seen, the same code is not shown again. */
public class ShareCodeDialog {

    public static ShareCodeDialog instance;

    public final AlertDialog dialog;

    public ShareCodeDialog(Activity activity, final ShareCodeInfo info) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.share_code_title)
                .setMessage(activity.getString(R.string.share_code_message, info.code))
                .setPositiveButton(R.string.share_code_ok, null)
                .create();
        // Dismissal by the button, the back key or an outside touch all land here, so the code is
        // marked seen however the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                PreferenceHelper.putString("share_igorn_code", info.code, null);
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
