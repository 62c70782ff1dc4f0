/*
 * Loads ads of one type group by group, handing each loaded ad to the callback and moving to the
 * next group only when the current one produced none. A group's sources load either all together,
 * counted down by pending, or one at a time through sourceIndex until one succeeds. Each source's
 * answer passes through sourceListener into sourceDone, which picks what to load next. groupIndex
 * starts at 0 and nextGroup goes on from index 1, so currentAdConfig is taken to be the first
 * group.
 */
package unnamed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.qq.e.ads.splash.SplashAD;

import java.util.List;

/**
 * Loads ads of one type over groups of sources: a group's sources all at once (adItemLoadMode) or
 * one after another until one loads; the next group only when a group yielded no ad. Each ad goes
 * to the callback; when every group failed, the callback hears the last error.
 */
public class CacheAdLoader {
    public CacheLoadCallback callback;
    public boolean adItemLoadMode;
    public List<List<AdSource>> adConfigList;
    public List<AdSource> currentAdConfig;
    /** The ad type. */
    public String adType;
    public Context context;

    private int groupIndex;
    private int sourceIndex;
    private int pending;
    private boolean gotAd;
    /**
     * These come from the latest failed source and are reported if every group fails; the defaults
     * stand when no source was ever tried.
     */
    private int lastCode = -1;
    private String lastMessage = "no ad source";

    private final AdLoadListener<AdWrapper> sourceListener = new AdLoadListener<AdWrapper>() {
        @Override
        public void onAdLoaded(AdWrapper ad) {
            gotAd = true;
            callback.onAdLoaded(ad);
            sourceDone();
        }

        @Override
        public void onLoadFailed(int code, String message) {
            AdLogger.d("ad_cache", adType + " load failed: " + code + " " + message);
            lastCode = code;
            lastMessage = message;
            sourceDone();
        }
    };

    public void load() {
        // An empty group yields no ad, so the next group is tried.
        if (CommonUtils.isEmpty(currentAdConfig)) {
            nextGroup();
            return;
        }
        gotAd = false;
        if (adItemLoadMode) {
            pending = currentAdConfig.size();
            for (AdSource source : currentAdConfig) {
                loadSource(source);
            }
        } else {
            sourceIndex = 0;
            loadSource(currentAdConfig.get(0));
        }
    }

    private void sourceDone() {
        if (adItemLoadMode) {
            // Example: three sources where two fail and one loads bring pending to 0 with gotAd
            // set, so no further group is loaded.
            if (--pending == 0 && !gotAd) {
                nextGroup();
            }
        } else if (!gotAd) {
            // Example: in a group of two whose first source fails, index 1 is tried; if that fails
            // too, 2 is not below 2 and the next group starts.
            if (++sourceIndex < currentAdConfig.size()) {
                loadSource(currentAdConfig.get(sourceIndex));
            } else {
                nextGroup();
            }
        }
    }

    private void nextGroup() {
        // The index is incremented before use. With two groups and groupIndex 0, a failed first
        // group loads index 1, and a failed second reaches 2 and ends in onLoadFailed.
        if (++groupIndex >= adConfigList.size()) {
            callback.onLoadFailed(lastCode, lastMessage);
            return;
        }
        currentAdConfig = adConfigList.get(groupIndex);
        load();
    }

    private void loadSource(AdSource source) {
        AdLogger.d("ad_cache", "load " + adType + " from " + source.getSourceType() + " " + source.id);
        TTAdNative tt = new TTAdNative(context);
        // Only source 1 through TTAdNative, plus source 2 for splash, can load. Any other pairing
        // falls to the failure below, so the chain still moves on.
        switch (adType) {
            case "feed":
            case "small_feed":
                if (source.source == 1) {
                    tt.loadExpressAd(source.id, deliverTo(new FeedAdWrapper(), source));
                    return;
                }
                break;
            case "interstitial":
            case "full_screen_interstitial":
                if (source.source == 1) {
                    tt.loadExpressAd(source.id, deliverTo(new ExpressAdWrapper(), source));
                    return;
                }
                break;
            case "full_screen_video_ad":
                if (source.source == 1) {
                    tt.loadFullScreenVideoAd(source.id, deliverTo(new FullScreenVideoAdWrapper(), source));
                    return;
                }
                break;
            case "reward_video":
                if (source.source == 1) {
                    tt.loadFullScreenVideoAd(source.id, deliverTo(new RewardAdWrapper(), source));
                    return;
                }
                break;
            case "splash":
                if (source.source == 1) {
                    tt.loadSplashAd(source.id, deliverTo(new SplashAdWrapper(), source));
                    return;
                }
                if (source.source == 2) {
                    SplashAdWrapper wrapper = describe(new SplashAdWrapper(), source);
                    wrapper.loadListener = sourceListener;
                    // The wrapper acts as the SplashAD's listener and reports through
                    // sourceListener. The ad is stored on it before the fetch starts.
                    SplashAD splash = new SplashAD(context, source.id, wrapper);
                    wrapper.ad = splash;
                    splash.fetchAdOnly();
                    return;
                }
                break;
            default:
                break;
        }
        sourceListener.onLoadFailed(-1, "no " + adType + " ad from " + source.getSourceType());
    }

    private <W extends AdWrapper> W describe(W wrapper, AdSource source) {
        wrapper.adType = adType;
        wrapper.source = source.source;
        wrapper.ecpm = source.ecpm;
        return wrapper;
    }

    /**
     * The wrapper is filled from the source before loading. A load stores the ad in it and passes
     * it on; an error is passed on as a failure.
     */
    private <T> TTAdNative.LoadListener<T> deliverTo(AdWrapper wrapper, AdSource source) {
        describe(wrapper, source);
        return new TTAdNative.LoadListener<T>() {
            @Override
            public void onLoad(T ad) {
                wrapper.ad = ad;
                sourceListener.onAdLoaded(wrapper);
            }

            @Override
            public void onError(int code, String message) {
                sourceListener.onLoadFailed(code, message);
            }
        };
    }
}
