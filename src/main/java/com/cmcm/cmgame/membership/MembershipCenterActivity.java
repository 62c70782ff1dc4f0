/*
 * Hosts the full-screen membership center page. onCreate builds a URL from the pageId, source and
 * optional coupon_id intent extras, loads it in a JavaScript-enabled WebView and registers a
 * MembershipGameJs as the page's GameVipJS object. The screen starts in a loading state with the
 * WebView and nav bar hidden, and the page can restyle the nav bar through
 * applyNavigationBarStyle. When the activity was launched with result_js_key 520, finish returns a
 * JavaScript call string to the caller under result code 1314.
 */
package com.cmcm.cmgame.membership;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.TransparentWebViewActivity;
import com.cmcm.cmgame.activity.BaseActivity;

import unnamed.MembershipWebViewClient;
import unnamed.JsCallRunnable;
import unnamed.NavigationBarStyleable;
import unnamed.CubeConfig;
import unnamed.MemberInfoListener;

public class MembershipCenterActivity extends BaseActivity implements NavigationBarStyleable {
    /**
     * Intent extra keys and the default page id, also used by BaseGameJs and
     * MembershipGameJsForGame when they launch this activity.
     */
    static final String KEY_PAGE = "pageId";
    static final String KEY_FROM_SOURCE = "source";
    static final int PAGE_HOME = 0;
    
    public View loadingLayout;
    public TextView messageText;
    public View refreshLayout;
    public View refreshButton;

    public WebView webView;
    public View navBar;
    public TextView navTitle;
    public View splitLine;
    public ImageView backButton;

    /**
     * Created at the end of onCreate; MembershipGameJs posts its scripts and UI work through it.
     */
    public Handler handler;
    public int source;
    /**
     * Registered once, on the first refreshUserVipInfo call from the page, and removed in
     * onDestroy.
     */
    public MemberInfoListener sdkListener;

    /**
     * Lets onResume call webView.onResume only after a real onPause, not on the first start.
     */
    public boolean paused = false;

    /**
     * The script finish hands back to the launching activity; when it is empty, finish picks one
     * from WebView visibility.
     */
    public String resultJs;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cmgame_sdk_activity_membership_layout);

        loadingLayout = findViewById(R.id.loading_layout);
        messageText = findViewById(R.id.txv_message);

        refreshLayout = findViewById(R.id.lot_refresh);
        refreshButton = findViewById(R.id.btn_refresh);

        webView = findViewById(R.id.web_view);

        navBar = findViewById(R.id.navBar);
        navTitle = findViewById(R.id.txvNavTitle);
        splitLine = findViewById(R.id.viewSplitLine);

        backButton = findViewById(R.id.navigation_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showLoading();

        int pageId = getIntent().getIntExtra(KEY_PAGE, PAGE_HOME);
        source = getIntent().getIntExtra(KEY_FROM_SOURCE, 0);

        String couponId = getIntent().getStringExtra("coupon_id");
        // The coupon id is URL-encoded so characters such as & or = cannot split the query; a
        // missing id becomes an empty string.
        couponId = couponId == null ? "" : Uri.encode(couponId);

        // For example, pageId 0 and source 3 with no coupon give a query ending in
        // pageId=0&source=3&couponId=.
        String homeUrl = "https://member-center.example/center?pageId=" + pageId + "&source=" + source + "&couponId=" + couponId;

        webView.loadUrl(homeUrl);

        webView.setWebViewClient(new MembershipWebViewClient(this, this));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }

        // Page script reaches this bridge as the global object GameVipJS.
        MembershipGameJs webJs = new MembershipGameJs(this);
        webView.addJavascriptInterface(webJs, "GameVipJS");

        handler = new Handler();
    }


    /**
     * The WebView is made INVISIBLE, not GONE; finish treats either state as data not ready.
     */
    public final void showLoading() {
        messageText.setText(R.string.cmgame_sdk_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
        navBar.setVisibility(View.INVISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        if (this.sdkListener != null) {
            CubeConfig.removeMemberInfoListener(this.sdkListener);
        }
        super.onDestroy();
    }

    @Override
    public void applyNavigationBarStyle(String backgroundColor, String fontStyle) {
        // Only the exact string "dark" selects the dark status-bar style; any other value, such as
        // "light", counts as not dark.
        TransparentWebViewActivity.styleNavigationBar(backgroundColor, fontStyle, backButton, navBar, navTitle, splitLine);

        boolean isDarkFontStyle = fontStyle.equals("dark");
        applyStatusBarStyle(backgroundColor, isDarkFontStyle);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // While the page is visible, Back goes to the page's notifyBackPressed and is consumed.
        // During loading, the default Back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.getVisibility() == View.VISIBLE) {
            handler.post(new JsCallRunnable(this, "javascript:notifyBackPressed()"));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            if (webView != null) {
                webView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void finish() {
        // Only a launch carrying the int extra 520, as MembershipGameJsForGame sends, produces a
        // result; other launches finish normally.
        if (getIntent().getIntExtra("result_js_key", 0) == 520) {
            if (TextUtils.isEmpty(resultJs)) {
                Log.i("MemberCenter", "send back to game jsmethod empty");
                int visibility;
                // A missing WebView is treated as GONE, which selects the fetch-failed script
                // below.
                if (webView == null) {
                    visibility = View.GONE;
                } else visibility = webView.getVisibility();
                // A visible WebView selects notifyUserVipInfoUpdated; an INVISIBLE or GONE one
                // selects notifyUserVipInfoFetchFailed.
                if (visibility != View.VISIBLE) {
                    if (visibility == View.INVISIBLE || visibility == View.GONE) {
                        Log.i("MemberCenter", "webview invisible");
                        resultJs = "javascript:notifyUserVipInfoFetchFailed(\"no data prepared\")";
                    }
                } else {
                    Log.i("MemberCenter", "webview visible");
                    resultJs = "javascript:notifyUserVipInfoUpdated()";

                }
            } else {
                Log.i("MemberCenter", "send back to game for jsmethod");
            }

            Intent resultIntent = new Intent();
            // The result reuses the key result_js_key, this time holding the script string instead
            // of an int.
            resultIntent.putExtra("result_js_key", resultJs);
            setResult(1314, resultIntent);

        }
        super.finish();
    }

}
