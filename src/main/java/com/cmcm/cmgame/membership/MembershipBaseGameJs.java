/*
 * Adds bridge calls that forward page-built JSON bodies to membership endpoints and report each
 * response by calling a JavaScript function named by the page. proxyRequest posts through
 * HttpProxy. On success or failure it builds a javascript: URL whose single argument is the
 * escaped response text, then hands it to the abstract runJs, where each subclass picks the
 * WebView and thread. notifyUserChanged stores a new uid and token, then starts a game-token
 * refresh whose outcome goes to the subclass's createTokenCallback, and a membership refresh.
 */
package com.cmcm.cmgame.membership;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import okhttp3.RequestBody;

import unnamed.MemberUrls;
import unnamed.GameSdkEntry;
import unnamed.GameTokenRefresher;
import unnamed.AccountManager;
import unnamed.MemberInfoManager;
import unnamed.PrefsStore;
import unnamed.CubeConfig;
import unnamed.HttpProxy;
import unnamed.HttpUtils;

public abstract class MembershipBaseGameJs extends BaseGameJs {
    /**
     * An empty body or callback name returns false with no network call; otherwise the result is
     * whatever HttpProxy.post returns. The URL is used as passed.
     */
    public final boolean proxyRequest(String url, String dataStr, final String jsMethod) {
        if (!TextUtils.isEmpty(dataStr) && !TextUtils.isEmpty(jsMethod)) {
            HttpProxy.Callback callback = new HttpProxy.Callback() {
                @Override
                public void onFailure(Throwable error) {
                    String message = error.getMessage();
                    Log.e("mebrBind", "proxy error : " + message);
                    // On failure the page gets a made-up response envelope with ret 51111112 and
                    // the exception message; a null message is inserted as the text null.
                    MembershipBaseGameJs.this.runJs("javascript:" + jsMethod + "(\"" + escapeJson("{\"resp_common\":{\"ret\":51111112,\"msg\":\"" + message + "\"}}") + "\")");
                }

                @Override
                public void onSuccess(String text) {
                    // For example, jsMethod "onBind" with the response {"ok":1} runs
                    // javascript:onBind("{\"ok\":1}").
                    MembershipBaseGameJs.this.runJs("javascript:" + jsMethod + "(\"" + escapeJson(text) + "\")");
                }
            };
            // The same dataStr is both the JSON body and the input that buildHeaders derives the
            // headers from.
            RequestBody requestBody = RequestBody.create(HttpUtils.JSON, dataStr);
            return HttpProxy.post(url, HttpProxy.buildHeaders(dataStr), requestBody, callback);
        }
        Log.e("mebrBind", "proxy illegal data " + dataStr + ">" + jsMethod);
        return false;
    }

    private static String escapeJson(String jsonContent) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < jsonContent.length(); i++) {
            char c = jsonContent.charAt(i);
            if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '%') {
                sb.append(String.format("\\u%04x", (int) c));
                continue;
            }
            if (c == '\"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }

        return sb.toString();
    }

    /**
     * Receives a complete javascript: URL and runs it in the subclass's WebView.
     */
    public abstract void runJs(String script);

    @JavascriptInterface
    public void proxySendVerifyCode(String dataStr, String jsMethod) {
        // Each proxy call logs only the boolean returned by proxyRequest; the server response
        // reaches the page later through jsMethod.
        Log.d("mebrBind", "proxy sndverfycode " + proxyRequest(MemberUrls.sendVerifyCodeUrl, dataStr, jsMethod));
    }

    @JavascriptInterface
    public void proxyCheckMobile(String dataStr, String jsMethod) {
        Log.d("mebrBind", "proxy chkmoble " + proxyRequest(MemberUrls.checkMobileUrl, dataStr, jsMethod));
    }

    @JavascriptInterface
    public void proxyUserLogin(String dataStr, String jsMethod) {
        Log.d("mebrBind", "proxy chkusrlogin " + proxyRequest(MemberUrls.userLoginUrl, dataStr, jsMethod));
    }

    @JavascriptInterface
    public void proxyUserBind(String dataStr, String jsMethod) {
        Log.d("mebrBind", "proxy chkusrbind " + proxyRequest(MemberUrls.userBindUrl, dataStr, jsMethod));
    }

    @JavascriptInterface
    public boolean isHostLogin() {
        CubeConfig.getLoginCallback();
        return true;
    }

    @JavascriptInterface
    public void callHostLogin() {
        CubeConfig.getLoginCallback();
        getActivity();
    }

    @JavascriptInterface
    public boolean isEnableMobileRecovery() {
        // Without a host delegate, mobile recovery is off.
        if (GameSdkEntry.hostDelegate == null) {
            return false;
        }
        return false;
    }

    @JavascriptInterface
    public boolean notifyUserChanged(String uidString, String token) {
        // uidString must parse as a long; otherwise Long.parseLong throws NumberFormatException
        // out of this method.
        if (!TextUtils.isEmpty(uidString) && !TextUtils.isEmpty(token)) {
            long newUid = Long.parseLong(uidString);
            // A matching uid alone, or a matching token alone, returns false, so both must differ
            // before anything is changed.
            if (AccountManager.Holder.instance.getUid() == newUid) {
                Log.i("mebrBind", "ntfyusrchanged uid identical " + uidString);

                return false;
            }
            String currToken = AccountManager.Holder.instance.getToken();
            if (TextUtils.equals(currToken, token)) {
                Log.i("mebrBind", "ntfyusrchanged usrtoken identical");
                return false;
            }

            AccountManager account = AccountManager.Holder.instance;
            // The in-memory user info is updated only when it exists. The preference values below
            // are written in every case, and the restore payload is cleared in both places.
            if (account.getUserInfo() != null) {
                account.getUserInfo().setUid(newUid);
                account.getUserInfo().setToken(token);
                account.getUserInfo().setRestorePayLoad("");
            }
            PrefsStore.putLong("key_user_id_cache", newUid);
            PrefsStore.putString("key_biz_token_cache", token);
            PrefsStore.putString("key_restore_payload_cache", "");
            Log.i("mebrBind", "ntfyusrchanged saved auth data " + uidString);

            // Both refreshes start only after the new uid and token have been stored.
            GameTokenRefresher.refresh(createTokenCallback());

            MemberInfoManager.refreshMemberInfo();

            return true;
        }

        Log.e("mebrBind", "ntfyusrchanged illegal data " + uidString);

        return false;
    }

    public abstract HttpProxy.Callback createTokenCallback();

}
