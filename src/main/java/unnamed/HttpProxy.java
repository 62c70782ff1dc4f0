package unnamed;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Sends the member page's calls to the member server and hands back the answer's text. */
public final class HttpProxy {

    public interface Callback {
        void onSuccess(String text);

        void onFailure(Throwable error);
    }

    private HttpProxy() {
    }

    /** The headers naming the app and the signed-in user (the same for any data). */
    public static Headers buildHeaders(String data) {
        AccountManager account = AccountManager.Holder.instance;
        return new Headers.Builder()
                .add("X-App-Id", String.valueOf(CubeConfig.getAppId()))
                .add("X-Uid", String.valueOf(account.getUid()))
                .add("X-Token", String.valueOf(account.getToken()))
                .build();
    }

    /** Sends the signed-in user's uid and token as the call's data. */
    public static boolean postUser(String url, Callback callback) {
        AccountManager account = AccountManager.Holder.instance;
        String data = "{\"uid\":" + account.getUid() + ",\"token\":" + JSONObject.quote(account.getToken()) + "}";
        return post(url, buildHeaders(data), RequestBody.create(HttpUtils.JSON, data), callback);
    }

    /** Sends the call; returns whether it was sent. A non-2xx answer is a failure. */
    public static boolean post(String url, Headers headers, RequestBody body, final Callback callback) {
        Request request;
        try {
            request = new Request.Builder().url(HttpUtils.resolve(url)).headers(headers).post(body).build();
        } catch (IllegalArgumentException e) {
            return false;
        }
        HttpUtils.client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        callback.onSuccess(r.body().string());
                    } else {
                        callback.onFailure(new IOException("HTTP " + r.code()));
                    }
                }
            }
        });
        return true;
    }
}
