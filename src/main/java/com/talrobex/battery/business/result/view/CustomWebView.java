/*
 * Hosts a single web view, chosen at construction as CustomX5WebView when X5Config.enabled is set
 * and CustomNativeWebView otherwise, sized to fill this layout. Scroll queries and the listener
 * are forwarded to that view.
 */
package com.talrobex.battery.business.result.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import unnamed.AdLogger;
import unnamed.ScrollContainer;
import unnamed.WebScrollable;
import unnamed.X5Config;

public class CustomWebView extends FrameLayout implements ScrollContainer{
    public WebScrollable webView;


    public CustomWebView(@NonNull Context context) {
        this(context, null);
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the choice is made once per instance; changing
     * X5Config.enabled later leaves existing views unchanged.
     */
    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (X5Config.enabled) {
            AdLogger.debug("CustomWebView", "use x5");
            webView = new CustomX5WebView(context);
            addView((View)webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            AdLogger.debug("CustomWebView", "not use x5");
            webView = new CustomNativeWebView(context);
            addView((View)webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public List<View> getScrolledViews() {
        // Delegates to the chosen view; the native one answers with itself.
        return webView.getScrolledViews();
    }

    @Override
    public View getCurrentScrollerView() {
        return webView.getCurrentScrollerView();
    }

    /**
     * 监听
     */
    public interface WebViewListener {

        void onProgressChanged(View webView, int newProgress);

        /**
         * success is false after a load error, and title may be "" when it is unknown or the load
         * failed.
         */
        void onPageFinished(boolean success, String title);

        boolean shouldOverrideUrlLoading(String url);
    }


    /**
     * The inner view keeps the listener, so setting it here is how callers receive its progress
     * and finish events.
     */
    public void setListener(WebViewListener listener) {
        webView.setListener(listener);
    }
}
