// Stand-in for the X5 web engine (com.tencent.smtt), which cannot be had: the client of its web
// view, called by the stand-in WebView from the platform web view's client.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;

/** Page events of an X5 web view; a subclass overrides those it handles. */
public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /** Returns the response to serve for url, or null to let the view fetch it. */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }
}
