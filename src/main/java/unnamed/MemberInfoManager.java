/*
 * Caches the user's member info in static volatile fields. requestMemberInfo either answers from
 * the cached MemberInfoRes or posts to the member info URL and parses the reply. In both cases it
 * notifies the caller's listener and every listener from CubeConfig. refreshMemberInfo always asks
 * the server and has no caller listener. lastAnswer keeps the raw reply text, so a reply counts as
 * updated only when it differs.
 */
package unnamed;

import com.cmcm.cmgame.membership.bean.MemberInfoRes;

import org.json.JSONObject;

/** Fetches the user's member info from the member server and keeps the last answer. */
public final class MemberInfoManager {
    private static volatile MemberInfoRes memberInfoRes;
    /**
     * Null until the first parsed reply, so the first success always reports updated as true.
     */
    private static volatile String lastAnswer;

    private MemberInfoManager() {
    }

    public static MemberInfoRes getMemberInfoRes() {
        return memberInfoRes;
    }

    public static void refreshMemberInfo() {
        requestMemberInfo(null, true);
    }

    /**
     * Tells listener (may be null) and the listeners in {@link CubeConfig} how the request ended.
     * Without refresh, info already held is answered without asking the server.
     */
    public static void requestMemberInfo(final MemberInfoResultListener listener, boolean refresh) {
        // Read once into a local, so the check and the answer use the same value even if a reply
        // overwrites the field in between.
        MemberInfoRes held = memberInfoRes;
        if (!refresh && held != null) {
            notifyListener(listener, true, false, held);
            return;
        }
        HttpProxy.postUser(MemberUrls.memberInfoUrl, new HttpProxy.Callback() {
            @Override
            public void onSuccess(String text) {
                try {
                    // If parsing throws, the assignment never happens, so the old info stays and
                    // onFailure logs and reports success as false.
                    memberInfoRes = new MemberInfoRes(new JSONObject(text));
                } catch (Exception e) {
                    onFailure(e);
                    return;
                }
                // Compared with the previous raw text, so the same body received twice reports
                // updated as false the second time.
                boolean updated = !text.equals(lastAnswer);
                lastAnswer = text;
                notifyListener(listener, true, updated, memberInfoRes);
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.INSTANCE.error("gamesdk_member", "member info failed", error);
                // A failure still passes the cached info, so the status reflects the last known
                // membership.
                notifyListener(listener, false, false, memberInfoRes);
            }
        });
    }

    private static void notifyListener(MemberInfoResultListener listener, boolean success, boolean updated, MemberInfoRes res) {
        if (listener != null) {
            // status is 1 only when the info is non-null and isVip is true; the timestamp is the
            // time of notifying, not of the server's reply.
            listener.onResult(success, updated, res != null && res.isVip() ? 1 : 0, System.currentTimeMillis());
        }
        for (MemberInfoListener each : CubeConfig.getMemberInfoListeners()) {
            each.onMemberInfoChanged(success);
        }
    }
}
