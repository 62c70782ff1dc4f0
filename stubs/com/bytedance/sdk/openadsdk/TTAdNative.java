// Stand-in for the Pangle (bytedance open ad) SDK's ad loader, which can't be had here. No network:
// a load of a non-empty code id delivers a placeholder ad, a solid box with the word "AD".
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Loads the SDK's ads for a code id. Results arrive on the main thread, as the SDK's do.
 */
public class TTAdNative {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long a placeholder ad stays up before it ends by itself. */
    static final long SHOW_TIME = 3000L;

    public interface LoadListener<T> {
        void onLoad(T ad);

        void onError(int code, String message);
    }

    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(String codeId, LoadListener<TTSplashAd> listener) {
        deliver(codeId, listener, new TTSplashAd(context));
    }

    public void loadExpressAd(String codeId, LoadListener<TTNativeExpressAd> listener) {
        deliver(codeId, listener, new TTNativeExpressAd(context));
    }

    public void loadFullScreenVideoAd(String codeId, LoadListener<TTFullScreenVideoAd> listener) {
        deliver(codeId, listener, new TTFullScreenVideoAd());
    }

    /** Hands the ad (whose views are made when first shown) to the listener on the main thread. */
    private <T> void deliver(final String codeId, final LoadListener<T> listener, final T ad) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(codeId)) {
                    listener.onError(40004, "code id is empty");
                } else {
                    listener.onLoad(ad);
                }
            }
        });
    }

    /**
     * The placeholder ad view, also of the other ad SDK's stand-in; {@code onShown} runs once,
     * when it is first on screen.
     */
    public static TextView placeholder(Context context, final Runnable onShown) {

        TextView box = new TextView(context);
        box.setText("AD");
        box.setTextSize(32);
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(0xFF546E7A);
        box.setGravity(Gravity.CENTER);
        box.setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        box.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return box;
    }

    /**
     * Puts the ad over the whole page and takes it away after SHOW_TIME, then runs onEnd. Like a
     * shown interstitial, it takes the back key: it goes at once and runs onClose instead.
     */
    static void showOver(Activity activity, final View box, final Runnable onEnd, final Runnable onClose) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                content.removeView(box);
                onEnd.run();
            }
        };
        box.setFocusableInTouchMode(true);
        box.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    MAIN.removeCallbacks(end);
                    content.removeView(box);
                    onClose.run();
                }
                return true;
            }
        });
        content.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        box.requestFocus();
        MAIN.postDelayed(end, SHOW_TIME);
    }
}
