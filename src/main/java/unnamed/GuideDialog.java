package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talrobex.function.R;

/**
 * The permission page's question dialog: a title, a message and two buttons whose clicks go to
 * the listener. Without texts set it asks whether to leave the page.
 */
public class GuideDialog extends Dialog {

    /** Receives the clicks of the left and right button. */
    public interface Listener {
        void onLeftClick(GuideDialog dialog);

        void onRightClick(GuideDialog dialog);
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView leftButton;
    private final TextView rightButton;

    public GuideDialog(Context context, Listener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_guide);
        titleView = findViewById(R.id.tv_dialog_title);
        messageView = findViewById(R.id.tv_dialog_message);
        leftButton = findViewById(R.id.btn_dialog_left);
        rightButton = findViewById(R.id.btn_dialog_right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick(GuideDialog.this);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick(GuideDialog.this);
            }
        });
    }

    public void setTitleAndMessage(int title, int message) {
        titleView.setText(title);
        messageView.setText(message);
    }

    public void setButtonTexts(int left, int right) {
        leftButton.setText(left);
        rightButton.setText(right);
    }
}
