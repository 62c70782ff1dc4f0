// Stand-in for the Pangle (bytedance open ad) SDK's splash ad, which can't be had here: a
// placeholder box with the word "AD" that reports its show and, SHOW_TIME later, its time-over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/**
 * A loaded splash ad: its view goes into the page's splash container.
 */
public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onAdTimeOver();
    }

    /** The placeholder opens a landing page, not a download. */
    static final int INTERACTION_LANDING_PAGE = 3;

    private final Context context;
    private View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        this.context = context;
    }

    /** The placeholder, made when first asked for. */
    public View getSplashView() {
        if (view != null) {
            return view;
        }
        view = TTAdNative.placeholder(context, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(view, INTERACTION_LANDING_PAGE);
                }
                TTAdNative.MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                    }
                }, TTAdNative.SHOW_TIME);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, INTERACTION_LANDING_PAGE);
                }
            }
        });
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Told when the shrunk splash ("click eye") is done; the placeholder never shrinks. */
    public interface SplashClickEyeListener {
        void onSplashClickEyeAnimationFinish();
    }

    public void setSplashClickEyeListener(SplashClickEyeListener listener) {
    }
}
