package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cmcm.cmgame.activity.BaseH5GameActivity;
import com.cmcm.cmgame.membership.MembershipGameJsForGame;
import com.cmcm.cmgame.R;

/**
 * The hidden pay page's web client: hands the WeChat pay link to WeChat (the game page hears back
 * through its request code 1000) and closes the pay dialog; without WeChat, or when the pay page
 * fails, it says so and closes the dialog.
 */
public class PayWebViewClient extends WebViewClient {
    public final MembershipGameJsForGame gameJs;
    public final BaseH5GameActivity activity;
    public final Dialog dialog;
    public final WebView payView;

    public PayWebViewClient(MembershipGameJsForGame gameJs, BaseH5GameActivity activity, Dialog dialog, WebView payView) {
        this.gameJs = gameJs;
        this.activity = activity;
        this.dialog = dialog;
        this.payView = payView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (!url.startsWith("weixin://")) {
            return false;
        }
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 1000);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.cmgame_sdk_membership_failed_no_wx_install, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (view == payView && request.isForMainFrame()) {
            Toast.makeText(activity, R.string.cmgame_sdk_net_error_text, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            gameJs.runJs("javascript:payCallback()");
        }
    }
}
