/*
 * Base activity that runs an H5 game inside a web view. initViews uses reflection to create an X5
 * web view when that is enabled and otherwise uses the platform WebView; it wraps the view in a
 * WebViewWrapper and sets up the error view and either a fixed or a floating menu. Lifecycle
 * callbacks pause, resume and destroy the web view through the wrapper, and local broadcasts for
 * share results and login updates feed back into the page. Leaving goes through requestExit, which
 * may first show a shortcut prompt and then either finishes at once or shows an exit dialog of
 * recommended games. finishAndReport posts the play time, records the play and finishes.
 */
package com.cmcm.cmgame.activity;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.common.view.FixedMenuView;
import com.cmcm.cmgame.common.view.FloatMenuView;
import com.cmcm.cmgame.common.view.GameLoadingView;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.misc.view.RefreshNotifyView;

import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

import unnamed.CommonParams;
import unnamed.CubeConfig;
import unnamed.DeviceUtils;
import unnamed.ExitDialog;
import unnamed.FloatMenuListener;
import unnamed.GameInfoLoader;
import unnamed.GameShortcutNotifyHandler;
import unnamed.GameTimeCallback;
import unnamed.HttpUtils;
import unnamed.GameSdkUtils;
import unnamed.Logger;
import unnamed.PageLoadReporter;
import unnamed.PlayRecorder;
import unnamed.PlayTimeTracker;
import unnamed.PreloadCallback;
import unnamed.RelatedGameManager;
import unnamed.ShareDialog;
import unnamed.ShareResultReceiver;
import unnamed.ShortcutCheckTask;
import unnamed.ShortcutConfigManager;
import unnamed.ShortcutDialog;
import unnamed.ShortcutInfo;
import unnamed.ShortcutShowTask;
import unnamed.StatisticsManager;
import unnamed.SystemWebView;
import unnamed.WebViewWrapper;

public abstract class BaseH5GameActivity extends BaseActivity {
    public RefreshNotifyView refreshNotifyView;
    public WebViewWrapper webViewWrapper;
    public GameLoadingView loadingView;
    public Context activityContext = this;
    /**
     * Set when the pause path for older API levels ran, so resumeGame calls lowOnResume only after
     * a matching lowOnPause.
     */
    public boolean isLowOnPause = false;

    public FrameLayout webViewContainer;
    public ExitDialog exitDialog;
    public BroadcastReceiver shareResultReceiver;

    public boolean isPageLoaded;

    /**
     * Used together with lastGameId to decide whether onPageStarted reports a page load.
     */
    public boolean shouldReportPageLoad = false;
    public String lastGameId;
    public String gameId;
    public String gameUrl;
    public String gameCoverUrl;
    public String gameExtra;
    public String gameName;
    /**
     * initViews reads this to choose the menu, so it has to be set before initViews runs.
     */
    public String menuStyle;

    public int retryCount;
    public String pendingUrl = "";
    /**
     * Uptime in milliseconds of the last finishAndReport call; 0 means it has not run yet.
     */
    public long lastPlayTimeStamp = 0L;
    /**
     * Refilled by requestExit and handed to the exit dialog. When a game has no related games, the
     * list keeps its previous contents.
     */
    public List<String> recommendGameIds = new ArrayList<>();

    public GameShortcutNotifyHandler shortcutHandler;

    /**
     * Mirrors whether the wrapper built in initViews is X5, and supplies the x5_status value in
     * openFeedback.
     */
    public boolean isX5Web = false;

    public boolean isFeedbackShown = false;

    public abstract String getPlayScene();

    public abstract void reloadPage();

    public abstract void onJsMessage(String jsMessage);

    public boolean canExitGame() {
        return false;
    }

    public void onNetworkChanged() {

    }

    public void onPageUpdated(String qqGameTitle) {

    }

    public void onSceneEnter() {

    }

    public void onSceneExit() {

    }

    public void onLoadStart() {

    }

    public void onGameTokenRefreshed() {

    }

    public void onGameTokenRefreshFailed() {

    }

    public void setLoading(boolean isShow) {
    }

    public void onShareStart() {
    }

    public void onGameOpen() {
    }

    public void onGameExit() {
    }

    /**
     * 分享是否成功
     */
    public boolean isShareSuccess = false;

    @Override
    public void initShareResultReceiver() {
        // The action bar is hidden even when sharing is off, because the early returns come after
        // this step.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        if (!CubeConfig.shareEnabled) {
            return;
        }
        Context mContext = CubeConfig.getContext();
        // Without an application context no receiver is created, so onDestroy finds a null field
        // and has nothing to unregister.
        if (mContext == null || mContext.getApplicationContext() == null) {
            return;
        }
        shareResultReceiver = new ShareResultReceiver(this);
        // Registered with the local broadcast manager of the SDK context; onDestroy unregisters it
        // through the same manager.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(shareResultReceiver, new IntentFilter("action_game_sdk_share_result"));
    }

    @Override
    public void initViews() {
        loadingView = findViewById(R.id.cmgame_sdk_ivGameLoading);

        webViewContainer = findViewById(R.id.cmgame_sdk_web_view_container);
        if (webViewContainer != null) {
            View webView = null;

            // The X5 class is loaded by name, so the activity still runs without that library. Any
            // failure leaves webView null, and the platform WebView is created below.
            if (GameSdkUtils.x5Enabled) {
                try {
                    Class webClazz = Class.forName("com.tencent.smtt.sdk.WebView");
                    Constructor webConstructor = webClazz.getConstructor(Context.class);
                    webView = (View) webConstructor.newInstance(this);
                } catch (Exception e) {
                    Log.e("gamesdk_X5", "context", e);
                }
            }
            if (webView == null) {
                webView = new WebView(this);
            }

            webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            WebViewWrapper mWebViewWrapper = null;
            if (GameSdkUtils.x5Enabled) {
                try {
                    // The wrapper module is loaded through the web view's own class loader and
                    // must have a constructor that takes exactly that view class.
                    Class webModuleClass = Class.forName("com.talrario.x5fit.X5WebViewModule", false, webView.getClass().getClassLoader());
                    Constructor webModuleConstructor = webModuleClass.getConstructor(webView.getClass());
                    mWebViewWrapper = (WebViewWrapper) webModuleConstructor.newInstance(webView);
                } catch (Exception e) {
                    Log.e("gamesdk_X5", "context", e);
                }
            }

            if (mWebViewWrapper == null) {
                mWebViewWrapper = new SystemWebView((WebView) webView);
            }
            // Records which engine is in use, both in the shared GameSdkUtils flag and in isX5Web
            // below.
            GameSdkUtils.x5InUse = mWebViewWrapper.isX5();
            webViewWrapper = mWebViewWrapper;
            webViewContainer.addView(webView);
            if (webViewWrapper.isX5()) {
                isX5Web = true;
                Logger.INSTANCE.info(tag, "using-x5 WebView");
            } else {
                isX5Web = false;
                Logger.INSTANCE.info(tag, "using-normal WebView");
            }
            // The wrapper is initialised only after its view has been added to the container.
            webViewWrapper.initView(this);
        }

        refreshNotifyView = findViewById(R.id.cmgame_sdk_refresh_notify_view);
        if (refreshNotifyView != null) {
            refreshNotifyView.setRefreshText(R.string.cmgame_sdk_server_error_text);
            refreshNotifyView.setRefreshImage(R.drawable.cmgame_sdk_net_error_icon);
            if (refreshNotifyView.refreshButton != null) {
                refreshNotifyView.refreshButton.setVisibility(View.VISIBLE);
            }
            refreshNotifyView.setOnRefreshClick(new RefreshNotifyView.RefreshClickListener() {
                @Override
                public void onClick() {
                    reloadPage();
                }
            });
        }

        // Pay games get the floating menu unless menuStyle is "fixed"; every other game gets the
        // fixed menu unless it is "float". For example, a null menuStyle gives a floating menu
        // here and a fixed menu in other subclasses.
        if (this instanceof H5PayGameActivity) {
            if ("fixed".equals(menuStyle)) {
                initFixedMenu();
            } else {
                initFloatMenu();
            }
        } else {
            if ("float".equals(menuStyle)) {
                initFloatMenu();
            } else {
                initFixedMenu();
            }
        }
    }

    public void openFeedback() {
        String feedbackUrl = "https://feedback.example/sdk/feedback2/index.html";
        // Query parameters are appended in order after one question mark; the game name goes
        // through Uri.encode so its characters are valid in a query.
        StringBuilder builder = new StringBuilder(feedbackUrl);
        builder.append("?").append("xaid=").append(DeviceUtils.getXaid(CubeConfig.getContext()));
        builder.append("&screenshot=true");
        builder.append("&cn=").append(CubeConfig.getCountryCode());
        builder.append("&game_id=").append(gameId);
        builder.append("&game_name=").append(Uri.encode(gameName));
        builder.append("&accountid=").append(CubeConfig.getAccountId());
        builder.append("&game_sdk_version=");
        builder.append("2.0.9_202105181138");
        // 2 reports an X5 web view and 1 reports the platform one.
        builder.append("&x5_status=").append(isX5Web ? 2 : 1);

        try {
            // gameUrl is percent-encoded here, as the game name is above. If it is null or encoding
            // throws, the key stays in the URL with an empty value.
            builder.append("&game_url=").append(URLEncoder.encode(gameUrl, "UTF-8"));
        } catch (Exception e) {
            Log.e(tag, "onFeedbackBtnClick: ", e);
        }

        String url = builder.toString();
        Logger.INSTANCE.info(tag, "onFeedbackBtnClick url: " + url);
        FeedBackWebActivity.start(this, url, "问题反馈");

    }

    public final void initFixedMenu() {
        boolean floatIconEnabled = CubeConfig.menuEnabled;
        // The popup switch is read from stored settings and defaults to true when unset.
        boolean morePopup = GameSdkUtils.getValue("",
                "game_more_list_popup_switch", true, boolean.class);
        ViewStub viewStub = findViewById(R.id.fixed_menu_view_stub);
        // After inflate, a ViewStub replaces itself in the hierarchy, so a later call finds no
        // stub and returns instead of inflating a second time.
        if (viewStub == null) {
            return;
        }
        viewStub.inflate();
        FixedMenuView fixedMenuView = findViewById(R.id.fixed_menu);
        // If either the menu or the more-list popup is off, the icon becomes a refresh button; the
        // more icon appears only when both are on.
        if (!floatIconEnabled || !morePopup) {
            fixedMenuView.menuIcon.setImageResource(R.drawable.cmgame_sdk_h5_refresh);
        } else {
            fixedMenuView.menuIcon.setImageResource(R.drawable.cmgame_sdk_ic_more);
        }
        fixedMenuView.setOnItemClickListener(new FixedMenuView.ItemClickListener() {

        });
    }

    public void pauseGame() {
        try {
            if (webViewWrapper != null) {
                // The extra low-level pause is used only up to API 22, and isLowOnPause records
                // that it happened so resumeGame can undo it.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    webViewWrapper.lowOnPause();
                    isLowOnPause = true;
                }
            }
            if (webViewWrapper != null) {
                webViewWrapper.pauseWebView();
            }
        } catch (Exception e) {
            Log.e(tag, "pauseWebView: ", e);
        }
    }

    public final void initFloatMenu() {
        ViewStub viewStub = findViewById(R.id.float_menu_view_stub);
        viewStub.inflate();
        FloatMenuView floatMenuView = findViewById(R.id.float_menu);
        floatMenuView.setClickItemListener(new FloatMenuListener.ItemClickListener() {


        });

    }

    public final void startShortcutNotify() {
        // A new handler replaces any previous one. Its start time is the reference point for the
        // show delay that requestExit checks.
        shortcutHandler = new GameShortcutNotifyHandler(this, gameId);
        shortcutHandler.startTime = System.currentTimeMillis();
        GameSdkUtils.runOnBackground(new ShortcutCheckTask(shortcutHandler, "GameShortcutNotifyHandler"));
    }

    public void restartShortcutNotify() {
        if (shortcutHandler != null) {
            // A prompt still open from the previous handler is closed before that handler is
            // replaced.
            if (shortcutHandler.dialog != null && shortcutHandler.dialog.isShowing()) {
                shortcutHandler.dialog.dismiss();
            }
        }
        startShortcutNotify();
    }

    public BroadcastReceiver loginInfoReceiver;

    public void registerLoginInfoReceiver() {
        final Context mContext = CubeConfig.getContext();
        if (mContext == null || mContext.getApplicationContext() == null) {
            return;
        }

        loginInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(tag, "registerLoginInfoUpdateReceiver action: " + intent.getAction());
                // 更新h5登录信息
                reloadPage();
            }
        };
        // Registered on the SDK context's local broadcast manager, which
        // unregisterLoginInfoReceiver also uses.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(loginInfoReceiver, new IntentFilter("action_login_info_update"));

    }

    public void unregisterLoginInfoReceiver() {
        // Clearing the field turns repeated calls into no-ops.
        if (loginInfoReceiver != null && CubeConfig.getContext() != null) {
            LocalBroadcastManager.getInstance(CubeConfig.getContext()).unregisterReceiver(loginInfoReceiver);
            loginInfoReceiver = null;
        }
    }

    /**
     * 结束游戏并上报结束游戏
     */
    public void finishAndReport() {
        exitDialog = null;
        CubeConfig.resetGameState();
        long uptimeNow = SystemClock.uptimeMillis();
        // Play time in seconds, taken before any report decision.
        final int playTimeInSeconds = PlayTimeTracker.getInstance().getPlayTime();

        // Play time is reported only on the first call, or when more than 5000 ms of uptime have
        // passed since the last call, and then only if reporting is on and at least 5 seconds were
        // played. For example, a second call 3000 ms after the first skips the report.
        if (lastPlayTimeStamp == 0
                || uptimeNow - lastPlayTimeStamp > 5000) {
            if (CubeConfig.reportEnabled && playTimeInSeconds >= 5) {
                JSONObject params = new JSONObject();
                // If building the JSON fails, the error is logged and the request is still posted
                // with whichever fields were set.
                try {
                    params.put("common", new CommonParams().toJson());
                    params.put("gameid", gameId);
                    params.put("gametime", playTimeInSeconds);
                } catch (Exception e) {
                    Logger.INSTANCE.error(tag, "reportTotalPlayTime error", e);
                }
                HttpUtils.post("https://report.example/gametime_report", RequestBody.create(HttpUtils.JSON, params.toString()), new GameTimeCallback(this));
                Log.d(tag, "play game ：" + gameId + "，playTimeInSeconds : " + playTimeInSeconds);
            }
            Log.d(tag, "play game ：" + gameId + "，playTimeInSeconds : " + playTimeInSeconds);
        }

        // Updated on every call, including skipped ones, so calls repeated within 5000 ms of each
        // other keep skipping the report.
        lastPlayTimeStamp = uptimeNow;

        PlayRecorder.getInstance().recordPlay(gameId, getPlayScene());
        // 如果游戏activity是栈顶的TASK，重新启动应用的launcher activity。
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (activityManager != null) {
            // Only the foremost task is checked. Equal class names mean the task's top activity is
            // of the same class as its root, and in that case the app's launch intent is started
            // before finishing.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (tasks.size() > 0) {
                ActivityManager.RunningTaskInfo info = tasks.get(0);
                ComponentName topActivity = info.topActivity;
                ComponentName baseActivity = info.baseActivity;
                if (TextUtils.equals(topActivity.getClassName(), baseActivity.getClassName())) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    startActivity(intent);
                    Log.w(tag, "Show app's launcher activity.");
                }
            }
        }
        // Runs in every case, whether or not the launch intent was started.
        finish();
    }

    public void requestExit() {
        // The exit is reported and timing is stopped before any prompt or dialog appears.
        StatisticsManager.getInstance().report("exit_game");
        CubeConfig.setExiting(true);
        PlayTimeTracker.getInstance().stopTiming();
        int index = 0;
        GameShortcutNotifyHandler handler = shortcutHandler;
        if (handler != null) {
            // 满足条件时先弹出创建桌面快捷方式的提示
            boolean showShortcut = false;
            // The shortcut prompt needs a started handler that is enabled and not yet shown, more
            // than getShowDelay() ms since startShortcutNotify, complete shortcut info, and a key
            // not found in the stored click_create_shortcut_game string. For example, with a 60000
            // ms delay, the prompt can show after 90000 ms but is skipped at 30000 ms.
            if (handler.startTime > 0L && handler.enabled && !handler.shown) {
                long showDelay = ShortcutConfigManager.getInstance().getShowDelay();
                if (System.currentTimeMillis() - handler.startTime > showDelay) {
                    ShortcutInfo info = ShortcutConfigManager.getInstance().getShortcutInfo(handler.gameId);
                    handler.shortcutInfo = info;
                    if (info != null && !TextUtils.isEmpty(info.title) && !TextUtils.isEmpty(info.iconUrl)
                            && !TextUtils.isEmpty(info.targetUrl)) {
                        String key = info.getKey();
                        // This is a substring test on one stored string, not an exact match
                        // against a list.
                        showShortcut = !GameSdkUtils.getString("click_create_shortcut_game", "").contains(key);
                    }
                }
            }
            // Showing the prompt ends this call with no exit dialog and no finish. Because shown
            // is then true, the next requestExit goes straight past the prompt.
            if (showShortcut) {
                ShortcutInfo info = handler.shortcutInfo;
                if (info != null) {
                    if (handler.dialog == null) {
                        handler.dialog = new ShortcutDialog(handler.context);
                    }
                    handler.dialog.showWith(info);
                    handler.shown = true;
                    GameSdkUtils.runOnBackground(new ShortcutShowTask(handler, "GameShortcutNotifyHandler"));
                }
                return;
            }
        }
        if (CubeConfig.exitDialogEnabled && CubeConfig.relatedGamesEnabled) {
            List<CmRelatedGameBean> relatedGames = RelatedGameManager.getRelatedGames(gameId);
            if (relatedGames != null && relatedGames.size() > 0) {
                List<String> relatedIds = new ArrayList<>();
                for (int i = 0; i < relatedGames.size(); i++) {
                    relatedIds.add(relatedGames.get(i).getGameId());
                }
                // With more than 12 related ids, unplayed games that have loaded info are taken
                // first. The rest of the 12 is then filled from the start of the list with other
                // ids that have info, skipping any already picked. For example, 20 ids with 4
                // unplayed give those 4 followed by the first 8 other eligible ids.
                if (relatedIds.size() > 12) {
                    recommendGameIds.clear();
                    // 优先推荐未玩过的游戏，不足12个时再补充其他游戏
                    for (int i = 0; i < relatedIds.size() && recommendGameIds.size() < 12; i++) {
                        String id = relatedIds.get(i);
                        if (!GameSdkUtils.getBoolean("game_played_flag_" + id, false) && GameInfoLoader.getGameInfo(id) != null) {
                            recommendGameIds.add(id);
                        }
                    }
                    // index is still 0 here, so the fill pass scans again from the first id.
                    for (; recommendGameIds.size() < 12 && index < relatedIds.size(); index++) {
                        if (GameInfoLoader.getGameInfo(relatedIds.get(index)) != null
                                && !recommendGameIds.contains(relatedIds.get(index))) {
                            recommendGameIds.add(relatedIds.get(index));
                        }
                    }
                } else {
                    // With 12 or fewer ids, every id with loaded game info is kept in order,
                    // played or not.
                    recommendGameIds.clear();
                    for (; index < relatedIds.size(); index++) {
                        if (GameInfoLoader.getGameInfo(relatedIds.get(index)) != null) {
                            recommendGameIds.add(relatedIds.get(index));
                        }
                    }
                }
            }
        }
        // With the exit dialog off, the game finishes at once; the recommendation step above also
        // requires this flag, so it does not run in that case.
        if (!CubeConfig.exitDialogEnabled) {
            finishAndReport();
            return;
        }
        // Any earlier dialog is dismissed and dropped so two exit dialogs are not stacked.
        Dialog dialog = exitDialog;
        if (dialog != null) {
            if (dialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }
        exitDialog = new ExitDialog(this, 2, recommendGameIds, gameName, gameId, new ExitDialog.Listener() {

        });
        exitDialog.show();
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public boolean isUsingX5() {
        return webViewWrapper != null && webViewWrapper.isX5();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 makes the page run payCallback whatever the result code is.
        if (requestCode == 1000) {
            if (webViewWrapper != null) {
                webViewWrapper.loadUrl("javascript:payCallback()");
            }
        } else if (requestCode == 520 && resultCode == 1314 && data != null) {
            // The member centre opened by the game hands back the script that tells the game.
            callJs(data.getStringExtra("result_js_key"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startShortcutNotify();
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before it is removed from its container and before
        // super.onDestroy runs.
        if (webViewWrapper != null) {
            webViewWrapper.destroyWebView();
        }
        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
        }
        if (shareResultReceiver != null && CubeConfig.getContext() != null) {
            LocalBroadcastManager.getInstance(CubeConfig.getContext()).unregisterReceiver(shareResultReceiver);
            shareResultReceiver = null;
        }
        super.onDestroy();
    }

    public void checkNetworkAndShowError() {
        // Only switches the refresh view to the network error text and icon; it does not hide the
        // view when the network is available.
        if (!GameSdkUtils.isNetworkAvailable(CubeConfig.getContext())) {
            setRefreshVisible(true);
            if (refreshNotifyView != null) {
                refreshNotifyView.setRefreshText(R.string.cmgame_sdk_net_error_text);
                refreshNotifyView.setRefreshImage(R.drawable.cmgame_sdk_net_error_icon);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseGame();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeGame();
        // The page is told once, on the first resume after a successful share.
        if (isShareSuccess) {
            if (webViewWrapper != null) {
                webViewWrapper.androidCallJs("javascript:onShareSuccess(true)");
            }
            isShareSuccess = false;
        }

    }

    public void resumeGame() {
        try {
            // Both the flag and the API level are checked, so lowOnResume runs only after
            // lowOnPause did. The flag stays set if the wrapper is gone.
            if (isLowOnPause && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (webViewWrapper != null) {
                    webViewWrapper.lowOnResume();
                    isLowOnPause = false;
                }
            }
            if (webViewWrapper != null) {
                webViewWrapper.resumeWebview();
            }
        } catch (Exception e) {
            Log.e(tag, "resumeWebview: ", e);
        }

    }

    public void setRefreshVisible(boolean isEnabled) {
        if (refreshNotifyView == null) {
            return;
        }
        if (isEnabled) {
            refreshNotifyView.setVisibility(View.VISIBLE);
        } else {
            refreshNotifyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied on every focus gain, because the system bars can come back while another
            // window has focus.
            DeviceUtils.hideSystemUi(this);
            //隐藏屏幕底部虚拟按键
            DeviceUtils.hideNavigationBar(this);
        }
    }

    public void showShareDialog(int type) {
        // Returns without a dialog once the activity is finishing or destroyed, since a dialog
        // needs a live window.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Cleared before showing, so only a success in this dialog makes onResume notify the page.
        isShareSuccess = false;
        ShareDialog shareDialog = new ShareDialog(this, gameId, type);
        shareDialog.listener = new ShareDialog.Listener() {

            @Override
            public void onShareSuccess() {
                isShareSuccess = true;
            }

            @Override
            public void onShareFailed() {
            }
        };
        shareDialog.show();
    }

    /**
     * Does nothing until initViews has created the wrapper.
     */
    public void callJs(String jsFunc) {
        if (webViewWrapper != null) {
            webViewWrapper.androidCallJs(jsFunc);
        }
    }

    public void onPageStarted(String url) {
        Logger.INSTANCE.info(tag, "onPageStarted is be called url is " + url);
        setLoading(false);
        // TextUtils.equals treats two nulls as equal, so a page load is reported only when
        // reporting is on and gameId differs from lastGameId.
        if (shouldReportPageLoad && !TextUtils.equals(lastGameId, gameId)) {
            PageLoadReporter.report(1, gameName, url, isUsingX5());
        }
    }

    public static void preloadGame(BaseH5GameActivity activity, String gameId) {
        // Wraps the single id in a one-element list for the batch loader; the callback is given
        // the activity.
        ArrayList<String> gameIds = new ArrayList<>(1);
        gameIds.add(gameId);
        GameInfoLoader.loadGames(gameIds, new PreloadCallback(activity));
    }

}
