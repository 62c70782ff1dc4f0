/*
 * A WebView with an overlaid 6-pixel progress bar and a full-size placeholder image, configured
 * for JavaScript, DOM storage and no caching, that reports progress and completion to a
 * CustomWebView.WebViewListener. chromeClient drives the progress bar, hides the placeholder at
 * 100 and reports an early successful finish while pageLoaded is false. viewClient tracks
 * loadError and title from page start through errors to onPageFinished, then reports the outcome.
 * Links not starting with http or ftp, and every download, are handed to the system as ACTION_VIEW
 * intents. Both clients share pageLoaded, which reload clears, while onPageStarted resets
 * loadError and title.
 */
package com.talrobex.battery.business.result.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.power.talrobex.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdLogger;
import unnamed.AppEnvironment;
import unnamed.WebScrollable;
import unnamed.WebTouchListener;

public class CustomNativeWebView extends WebView implements WebScrollable {

    /**
     * Replaced by a new list on every onLoadResource call, so it holds just one entry: the view's
     * current URL, as the string "null" when there is none yet.
     */
    public List<String> loadedUrls;

    public ProgressBar progressBar;
    public TextView titleView;
    /**
     * Gates the early success report from chromeClient; both clients set it after notifying the
     * listener, and only reload clears it.
     */
    public boolean pageLoaded;
    /**
     * Null until onPageFinished reads it from the page; every error callback sets it to "" so that
     * a failed load reports an empty title.
     */
    public String title;
    public CustomWebView.WebViewListener listener;
    public ImageView placeholderView; // 视图占位
    /**
     * Cleared at each page start and set by the error and SSL callbacks; onPageFinished reports
     * its negation as success.
     */
    public boolean loadError = false;

    public CustomNativeWebView(Context context) {
        super(context);
        setupView();
    }

    public CustomNativeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public CustomNativeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    /**
     * Every constructor calls this after super, when the client fields are already initialized, so
     * they are non-null when assigned below.
     */
    public final void setupView() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
        // The 6 is in pixels, so the bar's height depends on screen density; the max of 100
        // matches the 0 to 100 progress range.
        FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 6);
        addView(progressBar, progressLayoutParams);

        placeholderView = new ImageView(getContext());
        placeholderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder covers the page until chromeClient sees progress 100.
        placeholderView.setVisibility(VISIBLE);
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(placeholderView, imageLayoutParams);

        setBackgroundColor(getResources().getColor(android.R.color.white));

        setWebViewClient(viewClient);
        setWebChromeClient(chromeClient);
        setDownloadListener(downloadListener);
        setClickable(true);
        setOnTouchListener(new WebTouchListener(this));

        WebSettings webSetting = getSettings();

        webSetting.setJavaScriptEnabled(true); // 开启JavaScript
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true); // 允许Js自动打开窗口
        webSetting.setDomStorageEnabled(true); // 设置可以使用localStorage
        webSetting.setAllowFileAccess(true); // 设置允许访问文件数据

        // 设置自适应屏幕，两者合用
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持内容重新布局
        webSetting.setUseWideViewPort(true); // 将图片调整到适合WebView的大小

        webSetting.setSupportMultipleWindows(true);

        webSetting.setAppCacheEnabled(true);

        // webView调用地理位置
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // This later call overrides the true set above, so multiple-window support ends up off.
        webSetting.setSupportMultipleWindows(false); // 多窗口
        // LOAD_NO_CACHE makes each load go to the network regardless of the app-cache settings
        // above.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存, 用来加载最新数据

        // When no WebView support is reported, the view stays fully configured but hidden.
        if (!AppEnvironment.isWebViewSupported()) {
            setVisibility(GONE);
        }
    }

    // 监听滑动处理交由 WebView 处理
    @Override
    public List<View> getScrolledViews() {
        // Returns a fresh one-element list containing this view on each call.
        List<View> scrolledViews = new ArrayList<>();
        scrolledViews.add(this);
        return scrolledViews;
    }

    /**
     * 设置是否展示进度条
     */
    public void setShowProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View getCurrentScrollerView() {
        return this;
    }

    /**
     * Clearing pageLoaded lets chromeClient report an early success again for the reloaded page.
     */
    public void reload() {
        pageLoaded = false;
        super.reload();
    }

    public WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the listener gets onPageFinished(true, "") once; viewClient's onPageFinished
            // does not check pageLoaded, so the listener may get a second call for the same load.
            if (newProgress == 100) {
                if (!pageLoaded && listener != null) {
                    listener.onPageFinished(true, "");
                    pageLoaded = true;
                    AdLogger.debug("custom_x5_webview", "onProgressChanged == 100 => onPageFinished");
                }
            }

            if (listener != null) {
                listener.onProgressChanged(view, newProgress);
            }

            // Progress below 100 keeps the bar visible; at 100 both the bar and the placeholder
            // are hidden.
            progressBar.setProgress(newProgress);
            if (progressBar != null && newProgress != 100) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                placeholderView.setVisibility(View.GONE); // 隐藏占位图
            }
        }

        public void onReceivedTitle(WebView view, String title) {
            if (titleView != null && !TextUtils.isEmpty(title)) {
                // Titles over 8 characters are cut to their first 8 plus an ellipsis, e.g.
                // "Battery Saver" becomes "Battery ...".
                if (title != null && title.length() > 8) {
                    titleView.setText(title.subSequence(0, 8) + "...");
                } else {
                    titleView.setText(title);
                }
            }
        }

    };

    public WebViewClient viewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each load, a reload included, starts with no error and reads its own title.
            loadError = false;
            title = null;
        }

        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            String getUrl = "" + view.getUrl();
            ArrayList<String> list = new ArrayList<String>();
            list.add(getUrl);
            loadedUrls = new ArrayList<String>();
            for (String url1 : list) {
                if (!loadedUrls.contains(url1)) loadedUrls.add(url1);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Cookies are accepted, whether one exists for this URL is logged, and flush writes
            // the cookie store before the listener is told the page finished.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String cookie = cookieManager.getCookie(url);
            AdLogger.info("custom_x5_webview", "onPageFinished: hasCookie : " + (cookie != null));

            CookieManager.getInstance().flush();

            super.onPageFinished(view, url);
            if (listener != null) {
                AdLogger.debug("custom_x5_webview", "onPageFinished");
                if (!loadError) {
                    // A title already set, such as "" from an error, is kept; otherwise it is read
                    // from the page, and a title starting with http is taken to be a URL and
                    // replaced by "".
                    if (title == null) {
                        title = getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            if (title.startsWith("http")) { // reject url title
                                title = "";
                            }
                        }
                    }
                }

                // With no listener nothing is reported and pageLoaded stays as it was.
                listener.onPageFinished(!loadError, title);
                pageLoaded = true;
            }
        }

        // This overload carries no request, so any error it receives marks the whole load as
        // failed.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            title = "";
            loadError = true;
            AdLogger.debug("custom_x5_webview", "onReceivedError");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The default implementation forwards main-frame errors to the overload above, which
            // also marks the load failed.
            super.onReceivedError(view, request, error);
            // A failed image or script leaves the page itself loaded.
            if (!request.isForMainFrame()) {
                return;
            }
            title = "";
            loadError = true;
            AdLogger.debug("custom_x5_webview", "onReceivedError");
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The default handling cancels the load, so an SSL error ends as a failed load with an
            // empty title.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            title = "";
            loadError = true;
            AdLogger.debug("custom_x5_webview", "onReceivedSslError");
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {


            AdLogger.debug("custom_x5_webview", "x5 shouldOverrideUrlLoading url:" + url);
            // For example, a tel: link is passed to the system and true keeps the WebView from
            // loading it; when no app can handle it, a toast is shown instead of throwing.
            if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) { // 如果 schema 非 http、https 或 ftp，尝试交由系统去处理
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    webView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppEnvironment.showToast("手机还没有安装支持打开此网页的应用！");
                }

                return true;
            }

            // For http and ftp links the listener decides; false lets the WebView load the URL
            // itself.
            if (listener != null) {
                return listener.shouldOverrideUrlLoading(url);
            }

            return false;
        }
    };

    public DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            AdLogger.info("custom_x5_webview", "x5 onDownloadStart");
            // 交由系统打开下载链接
            Uri uri = Uri.parse(url);
            // Downloads are not handled in the app: the URL is offered to any activity that can
            // view it, with the same toast when none exists.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppEnvironment.showToast("手机还没有安装支持打开此网页的应用！");
            }
        }
    };

    public void setListener(CustomWebView.WebViewListener listener) {
        this.listener = listener;
    }
}
