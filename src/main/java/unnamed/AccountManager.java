/*
 * Builds the game SDK's user once from saved preferences and hands the same bean to every later
 * call; Holder gives the single instance.
 */
package unnamed;

import com.cmcm.cmgame.bean.UserInfoBean;

/** The game SDK's signed-in user, read once from {@link PrefsStore}. */
public final class AccountManager {

    public static final class Holder {
        public static final AccountManager instance = new AccountManager();
    }

    private UserInfoBean userInfo;

    private AccountManager() {
    }

    public synchronized UserInfoBean getUserInfo() {
        // Missing keys fall back to uid 0 and empty token and payload, so a user never saved still
        // gets a non-null bean.
        if (userInfo == null) {
            userInfo = new UserInfoBean();
            userInfo.setUid(PrefsStore.getLong("key_user_id_cache", 0L));
            userInfo.setToken(PrefsStore.getString("key_biz_token_cache", ""));
            userInfo.setRestorePayLoad(PrefsStore.getString("key_restore_payload_cache", ""));
        }
        return userInfo;
    }

    public long getUid() {
        return getUserInfo().getUid();
    }

    public String getToken() {
        return getUserInfo().getToken();
    }
}
