/*
 * Bridges a page to the shared ad cache. load() picks an ad type for a position by weight and
 * serves the first still-available ad from the cache pool. When no usable ads remain, it starts a
 * CacheAdLoader over source groups chosen from gold, new-user, regular or built-in configs.
 * Delivered ads go through onLoadAdSuccess, which notifies loadListener and, with showOnLoad set,
 * shows the ad by wrapper type. As a lifecycle observer it reloads on resume and drops its
 * references on destroy, while onAdShow and onAdClick turn ad events into stat names.
 */
package com.talrobex.newad.cache;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import unnamed.AdCache;
import unnamed.AdConfig;
import unnamed.AdConfigManager;
import unnamed.AdGlobalConfig;
import unnamed.AdLoadListener;
import unnamed.AdLogger;
import unnamed.AdSource;
import unnamed.AdWrapper;
import unnamed.AppEnvironment;
import unnamed.CacheAdLoader;
import unnamed.CacheLoadCallback;
import unnamed.ExpressAdWrapper;
import unnamed.FeedAdListener;
import unnamed.FeedAdWrapper;
import unnamed.AdBridgeEventListener;
import unnamed.FullScreenVideoAdWrapper;
import unnamed.CommonUtils;
import unnamed.RewardAdWrapper;
import unnamed.SourceNameUtil;
import unnamed.SplashAdWrapper;
import unnamed.WeightedRandom;

public class AdBridgeLoader implements LifecycleObserver {
    /**
     * Milliseconds of creation time modulo 10000, so 0 to 9999; together with adPos it defines
     * equals and hashCode.
     */
    public final long createTime = System.currentTimeMillis() % 10000L;
    public Context context;
    public String adPos; // 广告位
    public ViewGroup container; // Feed流的容器，或者Splash的容器
    public Activity activity;
    public boolean isDestroyed = false; // 页面是否已经销毁
    public boolean showOnLoad = true; // 如果加载成功，是否自动显示
    public boolean loadOnResume = true; // 是否resume时自动加载
    /**
     * Set false once a feed ad is shown; after that load() returns at once, including on resume.
     */
    public boolean canLoad = true; // 是否可以加载
    public float minEcpm = -1.0F;
    public String statKey;
    public String statPrefix;
    public AdLoadListener<AdWrapper> loadListener; // 广告加载结果监听器
    /**
     * Reset at the start of load() and set by onLoadAdSuccess, so within load() it tells whether a
     * cached ad was already delivered.
     */
    public boolean loaded = false; //是否已经从cache层加载了广告
    public AdLoadCallback callback; // 广告展示、点击等回调
    /**
     * Destroyed and cleared in onDestroy.
     */
    public AdWrapper ad;

    /**
     * Returns silently in four cases: loading is blocked, the position has no config, the position
     * is disabled, or no type item is chosen. Otherwise it may deliver a cached ad synchronously
     * and then start a network load.
     */
    public void load() {
        if (!canLoad) {
            return;
        }
        AdConfig adPosConfig = AdConfigManager.Holder.INSTANCE.getPosConfig(adPos);
        if (adPosConfig == null) {
            return;
        }
        if (!adPosConfig.isEnabled()) { // 检查是否关闭广告
            return;
        }
        AdConfig.TypeItem realConfig = null; // 决定了加载哪一种广告
        // 根据权重选中其中一种广告
        if (!CommonUtils.isEmpty(adPosConfig.items)) {
            final int size = adPosConfig.items.size();
            int[] weights = new int[size];
            for (int i = 0; i < size; i++) {
                weights[i] = adPosConfig.items.get(i).weight;
            }
            final int index = WeightedRandom.pick(weights);
            realConfig = adPosConfig.items.get(index);
        }
        if (realConfig == null) {
            return;
        }
        String adType = realConfig.type;
        // A null type is treated as "", which reaches the empty-type check below if a network load
        // is needed.
        adType = (adType == null ? "" : adType);
        // 准备缓存的池子
        AdCache adCache = AdCache.Holder.INSTANCE;
        loaded = false;
        //使用缓存
        boolean hasValidCachedAd = false;
        // 如果有缓存
        LinkedList<AdWrapper> adWrappers = adCache.pool.get(adType);
        // Entries are taken from the head until one is available; that one is delivered and
        // removed from the pool, and each unavailable one passed over is released.
        if (!CommonUtils.isEmpty(adWrappers)) {
            AdWrapper adWrapper = null;
            while ((adWrapper = adWrappers.pollFirst()) != null) {
                if (adWrapper.isAvailable()) {
                    AdLogger.d("ad_cache", "使用缓存广告 去展示");
                    // onLoadAdSuccess runs synchronously inside load(), before any network fetch
                    // starts.
                    onLoadAdSuccess(adWrapper);
                    break;
                } else {
                    adCache.release(adWrapper);
                }
            }
            // 清理已经无用的
            for (int i = adWrappers.size() - 1; i >= 0; i--) {
                AdWrapper wrapper = adWrappers.get(i);
                if (wrapper == null) {
                    adWrappers.remove(i);
                } else if (!wrapper.isAvailable()) {
                    adCache.release(wrapper);
                    adWrappers.remove(i);
                }
            }

            // Example: with three cached ads, the first is shown, and one of the other two has
            // expired; one remains, so no network load starts. If none remained, a network load
            // would start even though an ad was just delivered.
            if (!adWrappers.isEmpty()) {
                // 还有可用缓存
                hasValidCachedAd = true;
            }
        }
        if (!hasValidCachedAd) {
            // 无可用缓存，从网络拉取
            final AdConfigManager adMgr = AdConfigManager.Holder.INSTANCE;
            List<List<AdSource>> adSourceList = null;
            // 检查黄金坑的问题
            final int showCount = adMgr.getShowCount(adType);
            AdLogger.d("ad_log", adType + "： 已经显示了" + showCount + "次");
            if (showCount < adMgr.goldTime) {
                adSourceList = adMgr.goldAdTypeConfigs.get(adType);
            }
            // Fallback order is gold, then new-user, then regular, then built-in defaults; each
            // step runs only when the previous list is null or empty.
            if (CommonUtils.isEmpty(adSourceList)) {
                // 检查看是不是新用户的配置
                long firstStartTime = 0L;
                AdGlobalConfig.Clock clock = AdGlobalConfig.Holder.INSTANCE.clock;
                if (clock == null) {
                    firstStartTime = 0L;
                } else {
                    firstStartTime = clock.getFirstStartTime();
                }

                // newUserTime is in hours, so 24 gives 86,400,000 ms. With no clock,
                // firstStartTime is 0, the gap is the whole current epoch time, and new-user
                // configs are skipped.
                if (Math.abs(System.currentTimeMillis() - firstStartTime) > adMgr.newUserTime * 60 * 60 * 1000L) {
                    adSourceList = null;
                } else {
                    // 是否是新用户
                    AdLogger.d("ad_log", "是新用户");
                    adSourceList = adMgr.newUserAdTypeConfigs.get(adType);
                }
                if (CommonUtils.isEmpty(adSourceList)) {
                    // 普通用户
                    AdLogger.d("ad_log", "使用老用户id：" + adType);
                    adSourceList = adMgr.adTypeConfigs.get(adType);
                } else {
                    // 新用户
                    AdLogger.d("ad_log", "使用新用户id： " + adType);
                }
            } else {
                // 满足黄金广告位
                AdLogger.d("ad_log", "使用黄金广告id： " + adType);
            }
            // Built-ins give one group per type; an unknown or empty type yields one empty group.
            if (CommonUtils.isEmpty(adSourceList)) {
                // 使用内置的默认广告id
                ArrayList<List<AdSource>> defaultSourceList = new ArrayList<>();
                adSourceList = defaultSourceList;
                ArrayList<AdSource> oneList = new ArrayList<>();
                if (!TextUtils.isEmpty(adType)) {
                    switch (adType) {
                        case "small_feed":
                            oneList.add(new AdSource(1, "AD_SLOT_ID_PLACEHOLDER"));
                            oneList.add(new AdSource(2, "AD_SLOT_ID_PLACEHOLDER"));
                            oneList.add(new AdSource(4, "AD_SLOT_ID_PLACEHOLDER"));
                            break;
                        case "feed":
                            oneList.add(new AdSource(1, "AD_SLOT_ID_PLACEHOLDER"));
                            oneList.add(new AdSource(2, "AD_SLOT_ID_PLACEHOLDER"));
                            oneList.add(new AdSource(4, "AD_SLOT_ID_PLACEHOLDER"));
                            break;
                        case "full_screen_interstitial":
                            oneList.add(new AdSource(1, "AD_SLOT_ID_PLACEHOLDER"));
                            oneList.add(new AdSource(2, "AD_SLOT_ID_PLACEHOLDER"));
                            oneList.add(new AdSource(4, "AD_SLOT_ID_PLACEHOLDER"));
                            break;
                        case "interstitial":
                            oneList.add(new AdSource(1, "AD_SLOT_ID_PLACEHOLDER"));
                            oneList.add(new AdSource(2, "AD_SLOT_ID_PLACEHOLDER"));
                            oneList.add(new AdSource(4, "AD_SLOT_ID_PLACEHOLDER"));
                            break;
                        case "full_screen_video_ad":
                            oneList.add(new AdSource(1, "AD_SLOT_ID_PLACEHOLDER"));
                            oneList.add(new AdSource(4, "AD_SLOT_ID_PLACEHOLDER"));
                            break;
                        case "reward_video":
                            oneList.add(new AdSource(1, ""));
                            oneList.add(new AdSource(2, ""));
                            oneList.add(new AdSource(4, ""));
                            break;
                        case "splash":
                            oneList.add(new AdSource(1, "AD_SLOT_ID_PLACEHOLDER"));
                            oneList.add(new AdSource(2, "AD_SLOT_ID_PLACEHOLDER"));
                            oneList.add(new AdSource(4, "AD_SLOT_ID_PLACEHOLDER"));
                            break;
                        default:
                            break;
                    }
                }
                defaultSourceList.add(new ArrayList<>(oneList));
            }

            // 缓存时间为0时只加载一个广告
            boolean loadSourcesTogether = !loaded;
            // Splash is judged by splashEffectiveTime and every other type by commonEffectiveTime;
            // the same split picks the loader context below.
            if ("splash".equals(adType)) {
                if (AdConfigManager.Holder.INSTANCE.splashEffectiveTime == 0L) {
                    loadSourcesTogether = false;
                    AdLogger.d("ad_cache", "mSplashEffectiveTime = 0 , 缓存时间为0,只加载一个广告即可");
                }
            } else {
                if (AdConfigManager.Holder.INSTANCE.commonEffectiveTime == 0L) {
                    loadSourcesTogether = false;
                    AdLogger.d("ad_cache", "mCommonEffectiveTime = 0 , 缓存时间为0,只加载一个广告即可");
                }
            }
            Context adContext = context;
            CacheLoadCallback callback = new CacheLoadCallback(
                    adCache,
                    this,
                    adType
            );
            CacheAdLoader cacheAdLoader = new CacheAdLoader();
            cacheAdLoader.callback = callback;
            cacheAdLoader.adItemLoadMode = loadSourcesTogether;
            cacheAdLoader.adConfigList = adSourceList;
            cacheAdLoader.adType = adType;
            // The context is checked only here, after the cache path; once onDestroy has cleared
            // it, a load() that needs the network throws instead of returning.
            if (adContext == null) {
                throw new IllegalArgumentException("CacheAdLoader constructor : context can not be null");
            }
            // 缓存时间为0时使用当前context，否则使用Application
            if ("splash".equals(adType)) {
                if (AdConfigManager.Holder.INSTANCE.splashEffectiveTime == 0L) {
                    cacheAdLoader.context = adContext;
                } else {
                    cacheAdLoader.context = AppEnvironment.application;
                }
            } else if (AdConfigManager.Holder.INSTANCE.commonEffectiveTime == 0L) {
                cacheAdLoader.context = adContext;
            } else {
                cacheAdLoader.context = AppEnvironment.application;
            }
            // Reached only when no usable cached ads remain; an empty type throws here.
            if (TextUtils.isEmpty(adType)) {
                throw new IllegalArgumentException("CacheAdLoader constructor : mAdType can not be null");
            }
            // A null group list gives empty lists for both fields; otherwise the first group
            // becomes currentAdConfig before load().
            if (cacheAdLoader.adConfigList == null) {
                cacheAdLoader.adConfigList = new ArrayList<>();
                cacheAdLoader.currentAdConfig = new ArrayList<>();
            }
            if (!CommonUtils.isEmpty(cacheAdLoader.adConfigList)) {
                cacheAdLoader.currentAdConfig = cacheAdLoader.adConfigList.get(0);
            }
            cacheAdLoader.load();
        }
    }

    public void onAdClick(AdWrapper ad) {
        // Example: ad type "feed" gives "feed_click_<source name>", prefixed with statPrefix and "_"
        // when set.
        String onClickName = String.format(Locale.getDefault(), "%s_click_%s", ad.adType, SourceNameUtil.nameOf(ad.source));
        if (!TextUtils.isEmpty(statPrefix)) {
            onClickName = statPrefix + "_" + onClickName;
        }
        reportEvent(onClickName);
    }

    /**
     * Makes two reports. The show name goes through reportEvent, which needs statKey. A "cache"
     * event such as "feed_<source>_show_<ecpm>" is sent whenever a clock exists, and %d requires
     * ecpm to be an integer type.
     */
    public void onAdShow(AdWrapper ad) {
        String onShowName = String.format(Locale.getDefault(), "%s_show_%s", ad.adType, SourceNameUtil.nameOf(ad.source));
        if (!TextUtils.isEmpty(statPrefix)) {
            onShowName = statPrefix + "_" + onShowName;
        }
        reportEvent(onShowName);

        // 记录ecpm
        AdGlobalConfig.Clock clock = AdGlobalConfig.Holder.INSTANCE.clock;
        String event = String.format(Locale.getDefault(),
                "%s_%s_show_%d",
                ad.adType, ad.sourceName(), ad.ecpm);
        if (clock != null) {
            clock.reportEvent("cache", event);
        }
    }

    /**
     * Two loaders are equal when their creation-time remainders and positions match; hashCode uses
     * the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        AdBridgeLoader that = (AdBridgeLoader) o;

        if (createTime != that.createTime)
            return false;
        return adPos != null ? adPos.equals(that.adPos) : that.adPos == null;
    }

    @Override
    public int hashCode() {
        int result = (int) createTime;
        result = 31 * result + (adPos != null ? adPos.hashCode() : 0);
        return result;
    }

    /**
     * Marks the loader destroyed and drops page references so later deliveries are ignored, and
     * destroys any held ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isDestroyed = true;
        context = null;
        activity = null;
        container = null;
        loadListener = null;
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    /**
     * Reloads on each resume only while loadOnResume is set and canLoad has not been cleared.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (loadOnResume) {
            load();
        }
    }

    /**
     * loaded is set even for a destroyed page, and the listener hears of each ad that arrives
     * before destroy, even when showOnLoad is false. Display depends on the wrapper type: feed and
     * splash need both container and activity, the others need the activity. A missing one, or an
     * unmatched type, ends without showing.
     */
    public void onLoadAdSuccess(AdWrapper ad) {
        loaded = true;
        AdLogger.d("AdBridgeLoader", "loadAdSuccess, isDestroyed?: " + isDestroyed);
        if (isDestroyed) {
            // 页面已销毁
            return;
        }
        if (loadListener != null) {
            loadListener.onAdLoaded(ad);
        }
        if (!showOnLoad) {
            return;
        }
        if (ad instanceof FeedAdWrapper) {
            if (container == null || activity == null) {
                return;
            }
            AdLogger.d("AdBridgeLoader", "show feed ad");
            FeedAdWrapper feedAdWrapper = (FeedAdWrapper) ad;
            feedAdWrapper.eventListener = new FeedAdListener(this);
            // canLoad is cleared before show, so once a feed ad is shown, further loads from this
            // loader stop.
            canLoad = false;
            feedAdWrapper.show(activity);
        } else if (ad instanceof ExpressAdWrapper) {
            if (activity == null) {
                return;
            }
            AdLogger.d("AdBridgeLoader", "show interstitial ad");
            ExpressAdWrapper interstitialAdWrapper = (ExpressAdWrapper) ad;
            interstitialAdWrapper.eventListener = new AdBridgeEventListener(this);
            interstitialAdWrapper.show(activity);
        } else if (ad instanceof FullScreenVideoAdWrapper) {
            if (activity == null) {
                return;
            }
            AdLogger.d("AdBridgeLoader", "show full_screen_video ad");
            FullScreenVideoAdWrapper videoAd = (FullScreenVideoAdWrapper) ad;
            videoAd.eventListener = new AdBridgeEventListener(this);
            videoAd.show(activity);
        } else if (ad instanceof RewardAdWrapper) {
            if (activity == null) {
                return;
            }
            AdLogger.d("AdBridgeLoader", "show reward_video ad");
            RewardAdWrapper rewardAdWrapper = (RewardAdWrapper) ad;
            rewardAdWrapper.eventListener = new AdBridgeEventListener(this);
            rewardAdWrapper.show(activity);
        } else if (ad instanceof SplashAdWrapper) {
            if (container == null || activity == null) {
                return;
            }
            AdLogger.d("AdBridgeLoader", "show splash ad");
            SplashAdWrapper splashAdWrapper = (SplashAdWrapper) ad;
            splashAdWrapper.eventListener = new AdBridgeEventListener(this);
            splashAdWrapper.show(activity, container);
        }
    }

    /**
     * Nothing is sent without a non-empty statKey and event, or when no clock is set.
     */
    public final void reportEvent(String event) {
        if (!TextUtils.isEmpty(statKey) && !TextUtils.isEmpty(event)) {
            AdGlobalConfig.Clock clock = AdGlobalConfig.Holder.INSTANCE.clock;
            if (clock != null) {
                clock.reportEvent(statKey, event);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    /**
     * Callback with empty defaults; subclasses override only the events they need.
     */
    public static class AdLoadCallback {

        /**
         * 广告展示
         *
         * @param ad 广告
         */
        public void onAdShown(AdWrapper ad) {
        }

        /**
         * 广告展示
         *
         * @param ad        广告
         * @param container 容器
         */
        public void onAdShownInView(AdWrapper ad, View container) {
        }

        /**
         * 广告点击
         *
         * @param ad 广告
         */
        public void onAdClicked(AdWrapper ad) {
        }

        /**
         * 广告跳过
         *
         * @param ad 广告
         */
        public void onAdSkipped(AdWrapper ad) {
        }

        /**
         * 广告关闭
         *
         * @param ad 广告
         */
        public void onAdClosed(AdWrapper ad) {
        }

        /**
         * 广告加载失败
         *
         * @param ad 广告
         */
        public void onAdError(AdWrapper ad) {
        }
    }
}
