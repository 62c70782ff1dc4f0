package unnamed;

import android.view.View;

import com.cmcm.cmgame.membership.MembershipCenterActivity;

/** The member page asked for the member info, so it is ready: it replaces the loading state. */
public class VipInfoRequestedRunnable implements Runnable {
    public final MembershipCenterActivity activity;

    public VipInfoRequestedRunnable(MembershipCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.refreshLayout.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
        activity.navBar.setVisibility(View.VISIBLE);
    }
}
