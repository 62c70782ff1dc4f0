/*
 * Turns the end of a member info request into a JavaScript call on the member centre's page,
 * posted through the page's handler. Success sends the update notice; otherwise the failure notice
 * is sent.
 */
package unnamed;

import com.cmcm.cmgame.membership.MembershipCenterActivity;

/** Tells the member centre's page how a member info request ended. */
public class CenterMemberInfoListener implements MemberInfoListener {
    public final MembershipCenterActivity activity;

    public CenterMemberInfoListener(MembershipCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMemberInfoChanged(boolean success) {
        String script = success ? "javascript:notifyUserVipInfoUpdated()"
                : "javascript:notifyUserVipInfoFetchFailed(\"request failed\")";
        activity.handler.post(new JsCallRunnable(activity, script));
    }
}
