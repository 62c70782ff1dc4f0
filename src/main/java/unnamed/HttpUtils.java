package unnamed;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The game SDK's HTTP client. Its requests go where the app's do: to the url's own host, or to the
 * machine the {@code talrobex.server} setting names (see {@link HttpClientProvider}).
 */
public final class HttpUtils {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final OkHttpClient client = new OkHttpClient();

    private HttpUtils() {
    }

    /** The url, sent where the server setting points. */
    public static HttpUrl resolve(String url) {
        return HttpClientProvider.redirect(HttpUrl.get(url));
    }

    public static void post(String url, RequestBody body, Callback callback) {
        client.newCall(new Request.Builder().url(resolve(url)).post(body).build()).enqueue(callback);
    }

    public static void get(String url, Callback callback) {
        client.newCall(new Request.Builder().url(resolve(url)).build()).enqueue(callback);
    }
}
