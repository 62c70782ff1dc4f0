/*
 * Shows a title-less dialog with the given message and two buttons wired to the caller's
 * listeners. The constructor stores them and onCreate binds them to the views. The listeners are
 * set as given, so a button closes the dialog only if its listener dismisses it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.power.talrobex.R;

/** Asks the user to confirm: a message with OK and Cancel, each with the caller's listener. */
public class ConfirmDialog extends Dialog {

    private final CharSequence message;
    private final View.OnClickListener positive;
    private final View.OnClickListener negative;

    public ConfirmDialog(Context context, CharSequence message, View.OnClickListener positive,
                         View.OnClickListener negative) {
        super(context);
        this.message = message;
        this.positive = positive;
        this.negative = negative;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.appm_confirm_dialog);
        ((TextView) findViewById(R.id.confirm_message)).setText(message);
        findViewById(R.id.confirm_ok).setOnClickListener(positive);
        findViewById(R.id.confirm_cancel).setOnClickListener(negative);
    }
}
