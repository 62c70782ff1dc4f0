/*
 * Serves as the bridge inside MembershipCenterActivity, running scripts and UI work by posting
 * them to the activity's handler. getUserVipInfo answers from MemberInfoManager's cached response.
 * refreshUserVipInfo registers a CenterMemberInfoListener the first time, then asks for fresh
 * membership data. After an account switch, the token-refresh outcome is only recorded as a
 * boolean flag through GameSdkUtils.
 */
package com.cmcm.cmgame.membership;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cmcm.cmgame.membership.bean.MemberInfoRes;

import unnamed.GameSdkUtils;
import unnamed.CenterMemberInfoListener;
import unnamed.MemberInfoManager;
import unnamed.JsCallRunnable;
import unnamed.JsonUtils;
import unnamed.VipInfoRequestedRunnable;
import unnamed.CubeConfig;
import unnamed.HttpProxy;

public class MembershipGameJs extends MembershipBaseGameJs {
    private static final String TAG = "MemberCenter";
    public MembershipCenterActivity centerActivity;

    public MembershipGameJs(MembershipCenterActivity activity) {
        this.centerActivity = activity;
    }

    @Override
    public void runJs(String script) {
        // The script is run on the main thread by the handler that MembershipCenterActivity
        // created in onCreate.
        centerActivity.handler.post(new JsCallRunnable(centerActivity, script));
    }

    @Override
    public HttpProxy.Callback createTokenCallback() {
        return new HttpProxy.Callback() {
            @Override
            public void onSuccess(String response) {
                Log.i("mebrBind", "on refresh game token success");
                // Success and failure set different keys, so each outcome leaves its own flag.
                GameSdkUtils.putBoolean("key_is_switch_account", true);
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e("mebrBind", "on refresh game token failed");
                GameSdkUtils.putBoolean("should_refresh_gametoken_by_switch_account", true);
            }

        };

    }

    @JavascriptInterface
    public void notifyVipInfoUpdated() {
        // no op
    }

    @JavascriptInterface
    public String getUserVipInfo() {
        // The requested notice is posted and the flag set before the cache check, so both happen
        // even when no data exists.
        centerActivity.handler.post(new VipInfoRequestedRunnable(centerActivity));
        GameSdkUtils.putBoolean("vip_is_enter_vipcenter", true);
        
        MemberInfoRes res = MemberInfoManager.getMemberInfoRes();
        // With no cached response, the page gets an empty string as the return value and also a
        // posted fetch-failed call.
        if (res == null) {
            centerActivity.handler.post(new JsCallRunnable(centerActivity, "javascript:notifyUserVipInfoFetchFailed(\"no data prepared\")"));
            Log.d(TAG, "getUserVipInfo no data");
            return "";
        }
        MemberInfo memberInfo = MemberInfo.fromResponse(res);

        String ret = JsonUtils.toJson(memberInfo);

        Log.d(TAG, "getUserVipInfo " + ret);

        return ret;
    }

    @JavascriptInterface
    public void refreshUserVipInfo() {
        centerActivity.handler.post(new Runnable() {
            @Override
            public void run() {
                MembershipCenterActivity activity = centerActivity;
                Log.d(TAG, "refreshUserVipInfo");
                // The null check and assignment run on the main thread, so repeated calls register
                // only one listener, which onDestroy later removes.
                if (activity.sdkListener == null) {
                    activity.sdkListener = new CenterMemberInfoListener(activity);
                    CubeConfig.addMemberInfoListener(activity.sdkListener);
                }
                MemberInfoManager.refreshMemberInfo();
            }
        });
    }

    @JavascriptInterface
    public void closeVipCenter() {
        Log.d(TAG, "closeVipCenter");
        // finish is posted to the main thread; it also runs the result logic in
        // MembershipCenterActivity.finish.
        centerActivity.handler.post(new Runnable() {
            @Override
            public void run() {
                centerActivity.finish();
            }
        });
    }

    @Override
    public Activity getActivity() {
        return centerActivity;
    }
}
