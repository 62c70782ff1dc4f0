package unnamed;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.cmgame.membership.MembershipCenterActivity;

/**
 * The member centre's web client: when its page fails to load, the refresh state replaces the
 * loading state (its button loads the page again) and the navigation bar shows, in its plain
 * style, so the user can leave.
 */
public class MembershipWebViewClient extends WebViewClient {
    public final MembershipCenterActivity activity;
    public final NavigationBarStyleable styleable;

    public MembershipWebViewClient(MembershipCenterActivity activity, NavigationBarStyleable styleable) {
        this.activity = activity;
        this.styleable = styleable;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (!request.isForMainFrame()) {
            return;
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.webView.setVisibility(View.INVISIBLE);
        activity.refreshLayout.setVisibility(View.VISIBLE);
        activity.navBar.setVisibility(View.VISIBLE);
        styleable.applyNavigationBarStyle("#FFFFFF", "dark");
        activity.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showLoading();
                activity.webView.reload();
            }
        });
    }
}
