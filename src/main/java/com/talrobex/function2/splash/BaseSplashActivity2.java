/*
 * Prepares the app-start splash ad. It inflates the ad stub and reads the "app_start_splash"
 * position config. It then either schedules the activity's fallback after two seconds, or builds
 * an AdBridgeLoader that reports back to the activity through its own listener and callback.
 */
package com.talrobex.function2.splash;

import android.view.ViewStub;

import com.talrobex.battery.SplashActivity;
import com.talrobex.function.splash.BaseSplashActivity;
import com.talrobex.function2.R;
import com.talrobex.newad.cache.AdBridgeLoader;

import unnamed.AdConfig;
import unnamed.AdConfigManager;
import unnamed.MainThread;
import unnamed.SplashAdCallback;
import unnamed.SplashLoadListener;

public abstract class BaseSplashActivity2 extends BaseSplashActivity {
    
    // 使用默认布局，加载广告
    @Override
    public void loadSplashAd() {
        ViewStub vsSplash = findViewById(R.id.vierstub_tt_ads_wrapper);
        if (null == vsSplash) {
            return;
        }
        // The stub must be inflated before the splash root is looked up, since that view exists
        // only after inflation; with no stub the method returns and schedules nothing, not even
        // the fallback.
        vsSplash.inflate();
        // The cast requires the concrete subclass to be SplashActivity, otherwise it throws
        // ClassCastException.
        SplashActivity activity = (SplashActivity) this;
        activity.adContainer = findViewById(R.id.rl_splash_toutiao_root);
        AdConfig posConfig = AdConfigManager.Holder.INSTANCE.adPosConfigs.get("app_start_splash");
        // 不加载广告
        if (posConfig == null || !posConfig.isEnabled()) {
            MainThread.handler.postDelayed(activity.fallbackRunnable, 2000L);
            return;
        }
        activity.rootLayout.setShouldStealEvent(false);

        // 加载广告
        SplashAdCallback adCallback = new SplashAdCallback(activity);
        SplashLoadListener loadListener = new SplashLoadListener(activity);
        AdBridgeLoader adLoader = new AdBridgeLoader();
        adLoader.loadListener = loadListener;
        adLoader.activity = activity;
        adLoader.context = activity;
        adLoader.adPos = "app_start_splash";
        adLoader.container = activity.adContainer;
        // The loader neither reloads on resume nor shows the ad itself; onLoadAdSuccess only hands
        // the ad to SplashLoadListener, and the loader is kept on the activity.
        adLoader.loadOnResume = false;
        adLoader.showOnLoad = false;
        adLoader.callback = adCallback;
        adLoader.minEcpm = -1.0F;
        adLoader.statPrefix = null;
        adLoader.statKey = null;
        activity.adBridgeLoader = adLoader;
        adLoader.load();
    }
}
