/*
 * Full-screen page that loads a reward video for the position passed in the "extra_ad_pos" extra
 * while a coin spins. A ready ad is shown at once if the page is resumed; otherwise it is parked
 * in pendingAd and shown 200 ms after the next resume. Closing is delayed so the page stays up at
 * least two seconds from the start of loading. Subclasses supply the reactions to show and error
 * results.
 */
package com.talrobex.newad.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrobex.battery.business.ad.BaseRewardVideoActivity;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.newad.cache.AdBridgeLoader;
import com.power.talrobex.R;

import java.util.Locale;

import unnamed.AdLogger;
import unnamed.MainThread;
import unnamed.RewardActivityListener;
import unnamed.RewardAdRegistry;
import unnamed.RewardAdWrapper;
import unnamed.RewardLoadListener;

public abstract class AbsRewardVideoActivityNew extends BaseFrameActivity {

    public View rootView;
    public TextView taskContentView;
    public ImageView coinIcon;
    public AdBridgeLoader adLoader;
    /**
     * Ad that became ready while the page was paused; cleared once the resume task shows it.
     */
    public RewardAdWrapper pendingAd;
    public String adPos;
    // 页面是否处于pause状态
    public boolean paused = true;
    // 开始加载广告的时间
    public long startTime;
    public ObjectAnimator coinAnimator;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        applyStatusBar = false;
        currentActivity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.talrobex.newad.R.layout.activity_reward_video);
        taskContentView = findViewById(com.talrobex.newad.R.id.tv_reward_video_task_content);
        rootView = findViewById(com.talrobex.newad.R.id.root_view);
        coinIcon = findViewById(com.talrobex.newad.R.id.iv_icon_coin);
        rootView.setBackgroundColor(0xFFEE2C32);
        taskContentView.setText(R.string.lucky_money_coming_soon);
        // The coin spins once per second and restarts until the page is destroyed.
        ObjectAnimator animator = ObjectAnimator.ofFloat(coinIcon, "rotationY", 0.0F, 360.0F).setDuration(1000L);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
        coinAnimator = animator;

        // The position extra must be non-empty; an empty or missing value throws before any loader
        // is built.
        adPos = getIntent().getStringExtra("extra_ad_pos");
        RewardLoadListener loadListener = new RewardLoadListener(this);
        if (TextUtils.isEmpty(adPos)) {
            throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
        }
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.loadListener = loadListener;
        loader.activity = this;
        loader.context = this;
        loader.adPos = adPos;
        loader.container = null;
        // No auto-show and no reload on resume: onLoadAdSuccess passes the ad only to
        // RewardLoadListener, leaving display to this page.
        loader.loadOnResume = false;
        loader.showOnLoad = false;
        loader.callback = null;
        loader.minEcpm = -1.0F;
        loader.statPrefix = null;
        loader.statKey = null;
        adLoader = loader;
        // Marks the start of loading and is the base of the two-second minimum in closePage.
        startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(adPos)) {
            AdLogger.d("ad_log", "data error: " + adPos);
            closePage(true);
        } else {
            AdLogger.d("ad_log", "try load reward video: " + adPos);
            adLoader.load();
        }
    }

    /**
     * Static entry point for a ready reward ad, and the order of checks matters. A destroyed page
     * ignores the ad, and a paused page stores it (even null) for onResume. Only after that is a
     * null ad reported as error -1. The listener is set before show so the wrapper's events reach
     * this page.
     */
    public static void onRewardAdReady(AbsRewardVideoActivityNew activity, RewardAdWrapper ad) {
        if (activity.destroyed) {
            return;
        }
        if (activity.paused) {
            // 如果在paused状态， 尝试延迟展示
            activity.pendingAd = ad;
            return;
        }
        if (ad == null) {
            // 数据异常，视频缓存数据非法
            activity.onRewardAdError(-1, "adData is null");
            return;
        }
        ad.eventListener = new RewardActivityListener(activity);
        ad.show(activity);
    }

    /**
     * Marks the registry's current ad as played, then reports "excitation_click_" plus the source
     * name; the cast requires the page to be a BaseRewardVideoActivity.
     */
    public static void onRewardAdClick(AbsRewardVideoActivityNew activity, int adFromType) {
        if (RewardAdRegistry.Holder.INSTANCE.getCurrentAd() != null) {
            RewardAdRegistry.Holder.INSTANCE.getCurrentAd().markPlayed(true);
        }
        BaseRewardVideoActivity rewardActivity = (BaseRewardVideoActivity) activity;
        AdLogger.d("ad_log", "reward video ad click, source = " + adFromType);
        rewardActivity.reportStat(String.format(Locale.getDefault(), "excitation_click_%s", rewardActivity.getSourceName(adFromType)));
    }

    public abstract void onRewardAdShow(int type, int code, String message);

    /**
     * 关闭页面
     * @param isSuccess 为true时页面至少停留2秒后再关闭
     */
    public void closePage(boolean isSuccess) {
        AdLogger.d("ad_log", "closePage: " + isSuccess);
        if (isSuccess) {
            // Example: if loading started 500 ms ago, closeRunnable is posted for 1500 ms later
            // and then finishes the page; at 2000 ms or more the page finishes at once.
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime >= 2000L) {
                finish();
            } else {
                MainThread.handler.postDelayed(closeRunnable, 2000L - costTime);
            }
        } else {
            finish();
        }
    }

    public abstract void onRewardAdError(int code, String message);

    /**
     * Finishes through closePage(false) unless the page was destroyed in the meantime.
     */
    public final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            closePage(false);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending close task and cancelling the infinite coin animation keeps both
        // from running on a destroyed page.
        MainThread.handler.removeCallbacks(closeRunnable);
        coinAnimator.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set after the super call so onRewardAdReady defers ads while the page is paused.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // 如果在pause时有广告准备好了，延迟0.2s展示广告
        MainThread.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RewardAdWrapper ad = pendingAd;
                // Paused again before this runs, the ad waits for the next resume.
                if (ad != null && !paused) {
                    ad.eventListener = new RewardActivityListener(AbsRewardVideoActivityNew.this);
                    ad.show(AbsRewardVideoActivityNew.this);
                    pendingAd = null;
                }
            }
        }, 200L);
    }
}
