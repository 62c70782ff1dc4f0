package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** Calls the report addresses the cloud store gives for an app's show, download and install. */
public final class ImpressionTracker {

    /** The one tracker. */
    public static final class Holder {
        public static final ImpressionTracker instance = new ImpressionTracker();
    }

    /** Sends a GET to the address in the background; what is reported is logged with it. */
    public void track(final String url, final String what) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Request request;
        try {
            request = new Request.Builder().get().url(url).build();
        } catch (IllegalArgumentException e) {
            Log.w("necessary", "bad report address " + url);
            return;
        }
        HttpClientProvider.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("necessary", what + " report failed: " + url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.d("necessary", what + " reported: " + url + " " + response.code());
                response.close();
            }
        });
    }
}
