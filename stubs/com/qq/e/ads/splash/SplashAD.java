// Stand-in for the GDT (Tencent ads) SDK's splash ad, which can't be had here. No network: a fetch
// for a non-empty position id loads a placeholder, a solid box with the word "AD", which reports
// its show and, SHOW_TIME later, its dismissal.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.qq.e.comm.util.AdError;

/**
 * A splash ad for one position: fetchAdOnly loads it, showAd puts it into the container.
 */
public class SplashAD {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long SHOW_TIME = 3000L;
    private static final long VALID_TIME = 30 * 60 * 1000L;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(4001, "position id is empty"));
                } else {
                    listener.onADLoaded(System.currentTimeMillis() + VALID_TIME);
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
        TextView box = TTAdNative.placeholder(context, new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                }, SHOW_TIME);
            }
        });
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.removeAllViews();
        container.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
