/*
 * Drives a platform WebView for the H5 game activity. initView turns on JavaScript and DOM
 * storage, routes page starts back to the activity and registers two bridge objects, "GameJs" and
 * "GameVipJS". It should run before loadUrl, since a WebView only exposes added interfaces to
 * pages loaded afterwards. Every other method hands its call straight to the held view, and isX5
 * always answers false.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.cmgame.activity.BaseH5GameActivity;
import com.cmcm.cmgame.activity.GameJs;
import com.cmcm.cmgame.membership.MembershipGameJsForGame;

/** The game page's web view module over the platform WebView. */
public class SystemWebView implements IWebViewModule {
    public WebView webView;

    public SystemWebView(WebView webView) {
        this.webView = webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(final BaseH5GameActivity activity) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                activity.onPageStarted(url);
            }
        });
        // GameJsInterface is an inner class, so it is built from a GameJs instance tied to the
        // activity.
        webView.addJavascriptInterface(new GameJs(activity).new GameJsInterface(), "GameJs");
        webView.addJavascriptInterface(new MembershipGameJsForGame(activity), "GameVipJS");
    }

    @Override
    public boolean isX5() {
        return false;
    }

    @Override
    public void loadUrl(String url) {
        // The step is marked before the load is asked for, so it comes ahead of any page-start
        // callback.
        GameLoadTracker.getInstance().markStep("load_url");
        webView.loadUrl(url);
    }

    @Override
    public void androidCallJs(String jsMethod) {
        // The result callback is null, so any value the script returns is dropped.
        webView.evaluateJavascript(jsMethod, null);
    }

    @Override
    public void destroyWebView() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }

    @Override
    public void setVisibility(int visibility) {
        webView.setVisibility(visibility);
    }

    @Override
    public void pauseWebView() {
        webView.onPause();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void lowOnPause() {
        // pauseTimers is process-wide: it stops JavaScript timers in every WebView, not just this
        // one.
        webView.pauseTimers();
    }

    @Override
    public void lowOnResume() {
        webView.resumeTimers();
    }

    @Override
    public View getWebView() {
        return webView;
    }

    @Override
    public void resumeWebview() {
        webView.onResume();
    }
}
