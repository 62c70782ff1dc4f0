package unnamed;

import android.view.View;

import com.talrobex.function2.mm.BaseGeneralPopAdActivity2;

/**
 * Shows the pop page's content once its ad is on screen.
 */
public class PopAdShownRunnable implements Runnable {
    public final BaseGeneralPopAdActivity2 activity;

    public PopAdShownRunnable(BaseGeneralPopAdActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.groupLayout.setVisibility(View.VISIBLE);
    }
}
