package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client. When the system property {@code talrobex.server} is set ("host:port"),
 * every request goes to that machine instead of the host its address names, with the same path
 * and query: this is how the app and the game SDK ({@link HttpUtils}) reach the local replacement
 * of their servers.
 */
public final class HttpClientProvider {

    public static final String SERVER_PROPERTY = "talrobex.server";

    private static OkHttpClient client;

    private HttpClientProvider() {
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            return chain.proceed(request.newBuilder().url(redirect(request.url())).build());
                        }
                    })
                    .build();
        }
        return client;
    }

    /** The address on the machine the setting names, or the address itself when it is not given. */
    public static HttpUrl redirect(HttpUrl address) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return address;
        }
        int colon = server.lastIndexOf(':');
        HttpUrl.Builder url = address.newBuilder().scheme("http");
        if (colon < 0) {
            url.host(server);
        } else {
            url.host(server.substring(0, colon)).port(Integer.parseInt(server.substring(colon + 1)));
        }
        return url.build();
    }
}
