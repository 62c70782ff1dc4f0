// Stand-in for the X5 web engine (com.tencent.smtt), which cannot be had: its set-up. No X5 core
// can be loaded here, so set-up reports the core step done and the view set-up without X5.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Sets up the X5 environment; here it always ends without an X5 core. */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    /** Reports, on the main thread as the engine does, that set-up ended without an X5 core. */
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
