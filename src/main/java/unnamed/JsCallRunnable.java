package unnamed;

import com.cmcm.cmgame.membership.MembershipCenterActivity;

/** Runs a script in the member centre's page, unless the page is closing. */
public class JsCallRunnable implements Runnable {
    public final MembershipCenterActivity activity;
    public final String script;

    public JsCallRunnable(MembershipCenterActivity activity, String script) {
        this.activity = activity;
        this.script = script;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.webView.loadUrl(script);
        }
    }
}
