// Stand-in for the Pangle (bytedance open ad) SDK's express ad, which can't be had here: rendered
// for a feed, or shown over the page as an interstitial, it is a placeholder box with the word "AD".
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A loaded express ad: render() hands its view to the page (feed); showInteractionExpressAd puts
 * it over the page and dismisses it SHOW_TIME later, or on back (interstitial).
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onRenderSuccess(View view);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onAdDismiss();
    }

    private final Context context;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context) {
        this.context = context;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        view = makeView(context);
        if (listener != null) {
            listener.onRenderSuccess(view);
        }
    }

    public void showInteractionExpressAd(Activity activity) {
        view = makeView(activity);
        Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        };
        TTAdNative.showOver(activity, view, dismiss, dismiss);
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    private View makeView(Context context) {
        final View[] box = new View[1];
        box[0] = TTAdNative.placeholder(context, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(box[0], TTSplashAd.INTERACTION_LANDING_PAGE);
                }
            }
        });
        box[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, TTSplashAd.INTERACTION_LANDING_PAGE);
                }
            }
        });

        return box[0];
    }
}
