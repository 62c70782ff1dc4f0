/*
 * Serves as the bridge inside BaseH5GameActivity, the game screen. Scripts reach the game through
 * ScriptRunnable on the UI thread, which drops them once the activity is finishing or destroyed.
 * Besides the shared membership calls, it exposes the game id, opens a payment page in a dialog
 * WebView and starts MembershipCenterActivity for a result with request code 520. It also fetches
 * membership data, and token-refresh outcomes are reported to the game activity.
 */
package com.cmcm.cmgame.membership;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.BaseH5GameActivity;
import com.cmcm.cmgame.membership.bean.MemberInfoRes;

import unnamed.GameSdkUtils;
import unnamed.MemberInfoResultListener;
import unnamed.MemberInfoManager;
import unnamed.JsonUtils;
import unnamed.PayWebViewClient;
import unnamed.CubeConfig;
import unnamed.HttpProxy;

public class MembershipGameJsForGame extends MembershipBaseGameJs {
    private static final String TAG = "MemberCenter";
    public BaseH5GameActivity gameActivity;

    public MembershipGameJsForGame(BaseH5GameActivity activity) {
        this.gameActivity = activity;
    }

    @Override
    public void runJs(String script) {
        gameActivity.runOnUiThread(new ScriptRunnable(this, script));
    }

    @Override
    public HttpProxy.Callback createTokenCallback() {
        return new HttpProxy.Callback() {
            @Override
            public void onSuccess(String response) {
                Log.i("mebrBind", "on refresh game token success forgame");
                // Success is reported to the game activity; failure also sets a flag so a later
                // refresh can be triggered.
                gameActivity.onGameTokenRefreshed();
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e("mebrBind", "on refresh game token failed forgame");
                GameSdkUtils.putBoolean("should_refresh_gametoken_by_switch_account", true);
                gameActivity.onGameTokenRefreshFailed();
            }

        };

    }

    @Override
    public Activity getActivity() {
        return gameActivity;
    }

    @JavascriptInterface
    public String getGameId() {
        return gameActivity.gameId;
    }

    @JavascriptInterface
    public String getUserVipInfo() {
        MemberInfoRes res = MemberInfoManager.getMemberInfoRes();
        if (res == null) {
            gameActivity.runOnUiThread(new ScriptRunnable(this, "javascript:notifyUserVipInfoFetchFailed(\"no data prepared\")"));
            Log.d(TAG, "forgame getUserVipInfo no data");
            return "";
        }
        MemberInfo memberInfo = MemberInfo.fromResponse(res);

        String ret = JsonUtils.toJson(memberInfo);

        Log.d(TAG, "forgame getUserVipInfo " + ret);

        return ret;

    }

    @JavascriptInterface
    public void goToPay(final String url) {
        if (TextUtils.isEmpty(url)) {
            Log.i("MemberCenter","[goToPay]forgame url invalid");
            return;
        }

        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may have closed between the bridge call and this runnable, so the
                // dialog is only built for a live activity.
                if (gameActivity != null && !gameActivity.isDestroyed() && !gameActivity.isFinishing()) {
                    Dialog dialog = new Dialog(gameActivity, R.style.cmgamesdk_dialog);
                    dialog.setContentView(R.layout.cmgame_sdk_hidden_webview);
                    WebView payView = dialog.findViewById(R.id.web_view);
                    // The client gets the bridge, activity, dialog and view before the dialog is
                    // shown and the URL is loaded.
                    payView.setWebViewClient(new PayWebViewClient(MembershipGameJsForGame.this, gameActivity, dialog, payView));
                    dialog.show();
                    WebSettings settings = payView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        settings.setSafeBrowsingEnabled(false);
                    }
                    payView.loadUrl(url);
                }
            }
        });
    }

    @JavascriptInterface
    public void notifyVipInfoUpdated() {
        // The page reporting that VIP info was updated is recorded by setting the activity's
        // isPageLoaded field.
        gameActivity.isPageLoaded = true;
    }

    @JavascriptInterface
    public void openVipCenter(final int pageId, final int source) {
        // A main-looper Handler is used here instead of runOnUiThread; either way the launch runs
        // on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity == null || gameActivity.isDestroyed() || gameActivity.isFinishing()) {
                    return;
                }

                Log.d(TAG, "forgame openVipCenter " + pageId + " " + source);
                Intent intent = new Intent(gameActivity, MembershipCenterActivity.class);
                // The int extra 520 is what makes MembershipCenterActivity.finish return a result;
                // the same number is the request code.
                intent.putExtra("result_js_key", 520);
                intent.putExtra(MembershipCenterActivity.KEY_PAGE, pageId);
                intent.putExtra(MembershipCenterActivity.KEY_FROM_SOURCE, source);

                gameActivity.startActivityForResult(intent, 520);
            }
        });

    }

    @JavascriptInterface
    public void refreshUserVipInfo() {
        Log.d(TAG, "forgame refreshUserVipInfo");
        MemberInfoManager.requestMemberInfo(new MemberInfoResultListener() {
            @Override
            public void onResult(boolean success, boolean updated, int status, long timestamp) {
                Log.d(TAG, "forgame refreshUserVipInfo success");

                // The page is told notifyUserVipInfoUpdated each time onResult fires, whether or
                // not success is true.
                gameActivity.runOnUiThread(new ScriptRunnable(MembershipGameJsForGame.this, "javascript:notifyUserVipInfoUpdated()"));


                if (success) {
                    CubeConfig.getLoginCallback();

                }
            }
        }, true);
        
    }
}
