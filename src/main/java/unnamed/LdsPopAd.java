/*
 * Supplies the general pop page's content view together with a finished flag. createView inflates
 * the layout and wires the Next button. A click sets finished, calls onClickNext when the page is
 * a BaseGeneralPopAdActivity, and then goes back. destroy drops the view reference.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.power.talrobex.R;
import com.talrobex.function.mm.ui.BaseGeneralPopAdActivity;

/**
 * The general pop page's content: a message with a Next button, which counts as going through it
 * and closes the page.
 */
public class LdsPopAd implements PopAd {
    public boolean finished;
    public View view;

    public View createView(final Activity activity, String adType, int style, ViewGroup parent) {
        view = LayoutInflater.from(activity).inflate(R.layout.general_pop_content, parent, false);
        view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before leaving, so isFinished already returns true while the
                // page closes.
                finished = true;
                if (activity instanceof BaseGeneralPopAdActivity) {
                    ((BaseGeneralPopAdActivity) activity).onClickNext();
                }
                // Back is pressed for any activity, whether or not it is the base pop page.
                activity.onBackPressed();
            }
        });

        return view;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    public void destroy() {
        // finished is not reset, so isFinished keeps its last value.
        view = null;
    }
}
