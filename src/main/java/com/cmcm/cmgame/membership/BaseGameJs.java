/*
 * A bridge whose @JavascriptInterface methods let page script read host data and drive the hosting
 * Activity. The reader methods return plain values or JSON strings built with JsonUtils from
 * config, account, game-cache and device helpers. The action methods move to the UI thread with
 * runOnUiThread before they start an activity or restyle the navigation bar, because WebView runs
 * JavaScript-interface calls on its own background thread. Every action gets its Activity from the
 * abstract getActivity. openTransparentWebview, openVipCenter and openWebview call methods on that
 * result directly, so it must be non-null when they run.
 */
package com.cmcm.cmgame.membership;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cmcm.cmgame.activity.CommonWebviewActivity;
import com.cmcm.cmgame.activity.TransparentWebViewActivity;
import com.cmcm.cmgame.bean.UserInfoBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.GameSdkEntry;
import unnamed.AccountManager;
import unnamed.GameSdkUtils;
import unnamed.GameInfoCache;
import unnamed.DeviceInfoHelper;
import unnamed.JsonUtils;
import unnamed.NavigationBarStyleable;
import unnamed.CubeConfig;

public abstract class BaseGameJs {

    @JavascriptInterface
    public void close() {
        // A null Activity makes close do nothing.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public String getAppId() {
        return CubeConfig.getAppId();
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // The collected entries are copied into a new HashMap, so the serializer gets an ordinary
        // map of keys to values rather than the helper's own container.
        Set<Map.Entry<String, Object>> netDeviceInfo = DeviceInfoHelper.collectDeviceInfo(CubeConfig.getContext()).valueSet();
        Map<String, Object> result = new HashMap<>();
        for(Map.Entry<String, Object> pair : netDeviceInfo) {
            result.put(pair.getKey(), pair.getValue());
        }

        // The result is one JSON object with a property for each collected entry.
        String ret = JsonUtils.toJson(result);

        Log.d("MemberCenter", "getDeviceInfo " + ret);

        return ret;
    }

    @JavascriptInterface
    public String getGameList() {
        // Only the id of each cached game is sent, in cache order; an empty cache gives an empty
        // list.
        List<GameInfo> localGames = GameInfoCache.getGameInfoList();
        ArrayList<String> gameIds = new ArrayList<>();
        for (GameInfo gameInfo : localGames) {
            gameIds.add(gameInfo.getGameId());
        }
        return JsonUtils.toJson(gameIds);
    }

    @JavascriptInterface
    public int getGamePlayers(String gameId) {
        // Looks up an int keyed by the game id string itself, passing 0 as the default.
        return GameSdkUtils.getInt(gameId, 0);

    }

    @JavascriptInterface
    public String getUserInfo() {
        // Only uid and token are set; every other UserInfoBean field keeps its default in the
        // JSON.
        UserInfoBean userInfo = new UserInfoBean();
        userInfo.setUid(CubeConfig.getUid());
        userInfo.setToken(AccountManager.Holder.instance.getToken());

        return JsonUtils.toJson(userInfo);
    }

    @JavascriptInterface
    public boolean isShowReward() {
        return CubeConfig.showReward;
    }

    @JavascriptInterface
    public boolean isShowVip() {
        return CubeConfig.showVip;
    }

    @JavascriptInterface
    public void openGameById(final String gameId) {
        // The id goes to the SDK entry point as given, with no check here.
        GameSdkEntry.startGame(gameId);
    }

    @JavascriptInterface
    public void openTransparentWebview(final String url) {
        // A null or empty URL is rejected before any Activity lookup or thread switch.
        if (TextUtils.isEmpty(url)) {
            Log.i("MemberCenter", "opentransweb url invalid");
            return;
        }

        final Activity activity = getActivity();
        // The intent is built and started inside the UI-thread runnable, not on the calling bridge
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent targetIntent = new Intent(activity, TransparentWebViewActivity.class);
                // The URL travels in the key_target_url extra; openWebview uses the same key for
                // its activity.
                targetIntent.putExtra("key_target_url", url);
                activity.startActivity(targetIntent);
            }
        });
    }

    @JavascriptInterface
    public void openVipCenter(final int source) {
        final Activity activity = getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the membership center at the home page and tags it with the caller's
                // source; MembershipCenterActivity reads both extras in onCreate.
                Intent targetIntent = new Intent(activity, MembershipCenterActivity.class);
                targetIntent.putExtra(MembershipCenterActivity.KEY_FROM_SOURCE, source);
                targetIntent.putExtra(MembershipCenterActivity.KEY_PAGE, MembershipCenterActivity.PAGE_HOME);

                activity.startActivity(targetIntent);
            }
        });
    }

    @JavascriptInterface
    public void openWebview(final String url) {
        if (TextUtils.isEmpty(url)) {
            Log.i("MemberCenter", "openweb url invalid");
            return;
        }

        final Activity activity = getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent targetIntent = new Intent(activity, CommonWebviewActivity.class);
                targetIntent.putExtra("key_target_url", url);
                activity.startActivity(targetIntent);
            }
        });
    }

    @JavascriptInterface
    public void setNavigationBarStyle(final String color, final String fontColor) {
        Log.d("MemberCenter", "navsty invoke");

        // The background colour must have at least 7 characters, so "#FFFFFF" passes and "#FFF" is
        // rejected. The font colour only has to be non-empty.
        if (TextUtils.isEmpty(color) || color.length() < 7 || TextUtils.isEmpty(fontColor)) {
            Log.d("MemberCenter", "navsty invalid params");
            return;
        }

        final Activity activity = getActivity();
        // The request is skipped when the Activity does not implement NavigationBarStyleable. A
        // null Activity also fails instanceof and is skipped.
        if (activity instanceof NavigationBarStyleable) {
            final NavigationBarStyleable listener = (NavigationBarStyleable) activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.applyNavigationBarStyle(color, fontColor);
                }
            });
        }
    }

    @JavascriptInterface
    public String getVersionCode() {
        // A fixed string is returned; no build or package value is read.
        return "5.0";
    }

    /**
     * Supplies the Activity that every action above works on; each subclass returns the screen
     * hosting its WebView.
     */
    public abstract Activity getActivity();

}
