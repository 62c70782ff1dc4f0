package unnamed;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The game SDK's HTTP client. Every request goes to {@link CubeConfig#serverUrl} with the path of
 * the url it was given, since the SDK's own hosts cannot be had.
 */
public final class HttpUtils {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final OkHttpClient client = new OkHttpClient();

    private HttpUtils() {
    }

    /** The url with its scheme, host and port taken from the server setting. */
    public static HttpUrl resolve(String url) {
        HttpUrl server = HttpUrl.get(CubeConfig.serverUrl);
        return HttpUrl.get(url).newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    public static void post(String url, RequestBody body, Callback callback) {
        client.newCall(new Request.Builder().url(resolve(url)).post(body).build()).enqueue(callback);
    }

    public static void get(String url, Callback callback) {
        client.newCall(new Request.Builder().url(resolve(url)).build()).enqueue(callback);
    }
}
