/*
 * Implements the game activity's web view module on a Tencent X5 WebView passed to the
 * constructor. initView configures the view, attaches the page client and JavaScript bridges, and
 * creates a main-thread handler and a FirstPacketManager that the page client also receives. When
 * first packets are enabled, loadUrl runs the manager's load first and loads the game page once it
 * finishes, success or not; otherwise it loads the page directly. The remaining methods forward
 * lifecycle calls to the view and tolerate a missing view.
 */
package com.talrario.x5fit;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.activity.BaseH5GameActivity;
import com.cmcm.cmgame.activity.GameJs;
import com.cmcm.cmgame.activity.RewardVideoJs;
import com.cmcm.cmgame.membership.MembershipGameJsForGame;
import com.cmcm.cmgame.utils.FirstPacketManager;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;

import unnamed.GameLoadTracker;
import unnamed.GameX5WebViewClient;
import unnamed.IWebViewModule;

public class X5WebViewModule implements IWebViewModule {
    public static final String TAG = "gamesdk_X5WebViewModule";

    public WebView mWebView;//tencent X5 SDK
    public FirstPacketManager mFirstPacketManager;
    /**
     * Created in initView together with mFirstPacketManager, so loadUrl reaches the handler only
     * once both exist.
     */
    public Handler mHandler;

    public X5WebViewModule() {
        Log.d(TAG, "X5WebViewModule init");
    }

    /**
     * Only this constructor supplies a view; with the no-argument one, initView returns early and
     * loadUrl does nothing.
     */
    public X5WebViewModule(WebView webView) {
        Log.d(TAG, "X5WebViewModule init with view");
        this.mWebView = webView;
    }

    @Override
    public void initView(final BaseH5GameActivity activity) {

        if (mWebView == null) {
            return;
        }

        mHandler = new Handler(Looper.getMainLooper());
        mFirstPacketManager = new FirstPacketManager(activity.getApplicationContext());

        mWebView.setLongClickable(true);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.setDrawingCacheEnabled(true);
        // The page client and loadUrl share this one manager instance.
        mWebView.setWebViewClient(new GameX5WebViewClient(activity, mFirstPacketManager));
        // Page scripts find these bridges under the names given here, so renaming one breaks the
        // page's calls.
        mWebView.addJavascriptInterface(new RewardVideoJs(activity).new RewardVideoJsInterface(),
                "RewardVideo");
        mWebView.addJavascriptInterface(new GameJs(activity).new GameJsInterface(), "GameJs");
        mWebView.addJavascriptInterface(new MembershipGameJsForGame(activity), "GameVipJS");
        initWebSettings(mWebView);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);  //自动加载图片
        webSettings.setUseWideViewPort(true);  //设置webview推荐使用的窗口，使html界面自适应屏幕
        webSettings.setLoadWithOverviewMode(true);   //缩放至屏幕的大小
        // 性能
        // 保存表单数据
        webSettings.setSaveFormData(true);
        // 是否应该支持使用其屏幕缩放控件和手势缩放
        webSettings.setSupportZoom(true);
        // 支持多窗口。如果设置为true，主程序要实现onCreateWindow(WebView, boolean, boolean,
        // Message)
        webSettings.setSupportMultipleWindows(true);
        // 开启 application Cache 功能
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // getParentFile() can return null; the catch lets the later settings still be applied if
        // that chain fails.
        try {
            // 启用支持javascript
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDatabasePath(
                    webView.getContext()
                            .getFilesDir()
                            .getParentFile()
                            .getPath()
                            + "/databases/");
        } catch (NullPointerException e) {
            Log.e(TAG, "initWebSettings: ", e);
        }

        /// 允许加载本地文件，但不允许 file URL 中的脚本访问其他文件或跨域内容
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // 是否显示缩放按钮，默认false
        webSettings.setDisplayZoomControls(false);
        // 设置内置的缩放控件
        webSettings.setBuiltInZoomControls(true);

        // 设置资源加载优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 默认使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    @Override
    public boolean isX5() {
        // True only when a view exists and it exposes a non-null X5 extension.
        return mWebView != null && mWebView.getX5WebViewExtension() != null;
    }

    @Override
    public void loadUrl(String url) {
        // The manager is null before initView and after destroyWebView, which sends loading down
        // the direct path.
        if (mFirstPacketManager != null && mFirstPacketManager.isEnabled()) {
            //优先加载本地/远程首包
            mFirstPacketManager.url = url;
            mFirstPacketManager.progress = 0;
            mFirstPacketManager.unzipSuccess = mFirstPacketManager.parseUrl(url);
            // The game page waits for finish, which loadFirstPacket calls directly except on the
            // download path.
            mFirstPacketManager.loadFirstPacket(url, new FirstPacketManager.OnLoadFinishCallback() {
                // The page loads whether or not a package was unpacked.
                @Override
                public void finish(boolean isSuccess) {
                    //通知首包流程结束
                    GameLoadTracker.getInstance().markStep("load_url");
                    //然后加载游戏链接
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecked inside the posted task because destroyWebView may clear
                            // the view before it runs; the main-looper handler keeps the WebView
                            // call on the main thread whichever thread calls finish.
                            if (mWebView != null) {
                                mWebView.loadUrl(url);
                            }
                        }
                    });
                }

                @Override
                public void onProgress(int pro) {
                }
            });
        } else if (mWebView != null) {
            //通知首包流程结束
            GameLoadTracker.getInstance().markStep("load_url");
            //然后加载游戏链接
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void androidCallJs(@NonNull final String jsMethod) {
        // Runs the script with no result callback; failures are logged, not thrown.
        try {
            Log.d(TAG, "androidCallJs jsMethod: " + jsMethod);
            if (mWebView != null) {
                mWebView.evaluateJavascript(jsMethod, null);
            }
        } catch (Exception e) {
            Log.e(TAG, "androidCallJs: ", e);
        }
    }

    @Override
    public void destroyWebView() {
        // Expects the view to still sit in a ViewGroup parent. It is detached before destroy, and
        // the field is cleared so later calls become no-ops.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

        if (mFirstPacketManager != null) {
            mFirstPacketManager = null;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (mWebView != null) {
            mWebView.setVisibility(visibility);
        }
    }

    @Override
    public void pauseWebView() {
    }

    @Override
    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void lowOnPause() {
        // Calls the view's public onPause by reflection; any failure, including a null view, is
        // logged and swallowed.
        try {
            Method method = mWebView.getClass().getMethod("onPause");
            method.invoke(mWebView);
        } catch (Exception e) {
            Log.e(TAG, "lowOnPause: ", e);
        }
    }

    @Override
    public void lowOnResume() {
        // Same as lowOnPause, but for onResume.
        try {
            Method method = mWebView.getClass().getMethod("onResume");
            method.invoke(mWebView);
        } catch (Exception e) {
            Log.e(TAG, "lowOnResume: ", e);
        }
    }

    @Override
    public View getWebView() {
        return mWebView;
    }

    @Override
    public void resumeWebview() {
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
    }

    /**
     * Null when there is no view or the view has no X5 extension.
     */
    public IX5WebViewExtension getX5WebViewExtension() {
        if (mWebView != null) {
            return mWebView.getX5WebViewExtension();
        }
        return null;
    }
}
