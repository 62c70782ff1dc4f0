/*
 * Posts the user's uid and token to the refresh address. If the answer carries a token, it is
 * stored in the user info and the preferences, then the answer's text goes on to the caller.
 */
package unnamed;

import org.json.JSONObject;

/** Asks the member server for a new game token for the user and saves it. */
public final class GameTokenRefresher {

    private GameTokenRefresher() {
    }

    public static void refresh(final HttpProxy.Callback callback) {
        final AccountManager account = AccountManager.Holder.instance;
        HttpProxy.postUser(MemberUrls.refreshTokenUrl, new HttpProxy.Callback() {
            @Override
            public void onSuccess(String text) {
                String token;
                // An answer without a string "token" fails the caller and leaves the stored token
                // unchanged.
                try {
                    token = new JSONObject(text).getString("token");
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                account.getUserInfo().setToken(token);
                PrefsStore.putString("key_biz_token_cache", token);
                callback.onSuccess(text);
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailure(error);
            }
        });
    }
}
