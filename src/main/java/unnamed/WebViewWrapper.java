/*
 * Lists what a game page asks of its web view, so the page can work with one engine or another
 * through the same calls; isX5 tells which one is in use.
 */
package unnamed;

import android.view.View;

import com.cmcm.cmgame.activity.BaseH5GameActivity;

/** The game page's web view, whichever engine draws it. */
public interface WebViewWrapper {

    void initView(BaseH5GameActivity activity);

    boolean isX5();

    void loadUrl(String url);

    void androidCallJs(String jsMethod);

    void destroyWebView();

    void setVisibility(int visibility);

    void pauseWebView();

    void reload();

    void lowOnPause();

    void lowOnResume();

    View getWebView();

    void resumeWebview();
}
