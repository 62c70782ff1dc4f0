/*
 * Passes page starts to the activity. Requests under the first packet's base address are answered
 * from files in the first folder, and any other request, or one with no matching file, goes to the
 * network.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.cmcm.cmgame.activity.BaseH5GameActivity;
import com.cmcm.cmgame.utils.FirstPacketManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The X5 game page's web client: tells the page of page starts and serves the game's files from
 * its unpacked first packet (first/<gameId>/<version>/...) instead of the network.
 */
public class GameX5WebViewClient extends WebViewClient {
    public final BaseH5GameActivity activity;
    public final FirstPacketManager firstPacketManager;

    public GameX5WebViewClient(BaseH5GameActivity activity, FirstPacketManager firstPacketManager) {
        this.activity = activity;
        this.firstPacketManager = firstPacketManager;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.onPageStarted(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        String baseUrl = firstPacketManager.baseUrl;
        // The trailing slash stops a sibling such as baseUrl + "x" from matching; with no base
        // address nothing is intercepted.
        if (baseUrl == null || !url.startsWith(baseUrl + "/")) {
            return null;
        }
        // The url path past the base path maps onto the folder: base /g and url /g/js/a.js give
        // firstDir + /js/a.js, and getPath drops any query.
        File file = new File(firstPacketManager.firstDir + Uri.parse(url).getPath().substring(Uri.parse(baseUrl).getPath().length()));
        if (!file.isFile()) {
            return null;
        }
        try {
            // mime is null for an unknown extension.
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            return new WebResourceResponse(mime, "UTF-8", new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }
}
