/*
 * Hosts the app's main screen: four tab pages in a ViewPager, tab selectors that drive the pager,
 * and a top bar whose color follows the selected tab. On creation it styles the status bar, may
 * shrink a splash ad into a corner, registers app broadcasts, preloads an exit ad, starts battery
 * state monitoring, shows a share code dialog, uploads a new crash report and registers install
 * receivers. Battery changes with flag 18 are debounced through MainHandler, which calls
 * refreshHomeInfo to push battery data and score into HomeFragment. Back presses go to a one-time
 * permission dialog, then a preloaded exit ad, then a press-twice-to-quit check. onDestroy
 * unregisters what onSafeCreate registered, and onPause drops the splash zoom-out state.
 */
package com.talrobex.battery.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.talrobex.ad.view.gdt.GDTSplashZoomOutLayout;
import com.talrobex.battery.application.BatteryApplication;
import com.talrobex.battery.home.page.HomeFragment;
import com.talrobex.battery.home.page.HotVideoFragment;
import com.talrobex.battery.home.page.SettingsFragment;
import com.talrobex.battery.home.page.ToolBoxFragment;
import com.talrobex.battery.home.view.MainTabSelector;
import com.talrobex.battery.pctrl.batterystate.BatteryInfo;
import com.talrobex.battery.pctrl.monitor.Carrier;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.function.watchdog.permission.ui.AbsOneKeyPermissionActivity;
import com.talrobex.newad.cache.AdBridgeLoader;
import com.power.talrobex.R;
import com.qq.e.ads.splash.SplashAD;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import unnamed.ActivationReporter;
import unnamed.ExitAdLoadListener;
import unnamed.AdConfig;
import unnamed.AdConfigManager;
import unnamed.AdIconModel;
import unnamed.AdIconObserver;
import unnamed.AdLogger;
import unnamed.AdWrapper;
import unnamed.AppEnvironment;
import unnamed.AppExitManager;
import unnamed.AppStats;
import unnamed.BackgroundExecutor;
import unnamed.BatteryMonitor;
import unnamed.BatteryScoreManager;
import unnamed.ChargeStateListener;
import unnamed.ClickUtils;
import unnamed.Clock;
import unnamed.CrashReportTask;
import unnamed.EventReporter;
import unnamed.ExitAdManager;
import unnamed.ExpressAdCloseListener;
import unnamed.ExpressAdWrapper;
import unnamed.GDTSplashZoomOutHelper;
import unnamed.GDTZoomOutAnimatorListener;
import unnamed.GDTZoomOutCallback;
import unnamed.InstallMonitor;
import unnamed.IntentUtils;
import unnamed.MainTabGroup;
import unnamed.FullScreenVideoAdCloseListener;
import unnamed.FullScreenVideoAdWrapper;
import unnamed.CommonUtils;
import unnamed.PermissionDialog;
import unnamed.PermissionDialogListener;
import unnamed.PermissionChecker;
import unnamed.PopActivityConfig;
import unnamed.PreferenceHelper;
import unnamed.ShareCodeDialog;
import unnamed.ShareCodeInfo;
import unnamed.ShareCodeManager;
import unnamed.SplashAdInfo;
import unnamed.SplashClickEyeListenerImpl;
import unnamed.SplashZoomOutHelper;
import unnamed.StatsInitializer;
import unnamed.StoragePaths;
import unnamed.TTSplashZoomOutHelper;
import unnamed.TTZoomOutAnimatorListener;
import unnamed.TTZoomOutCallback;
import unnamed.WarnAnimatorListener;
import unnamed.ZoomOutAnimationListenerImpl;

/**
 * 电量类的主activity框架
 */
public class MainActivity extends BaseFrameActivity implements
		MainTabGroup.TabChangedListener,
        View.OnClickListener,
        ChargeStateListener.StateCallback,
        ChargeStateListener.CarrierCallback {

    /**
     * Static, so it is shared by every instance; onPause sets it to true and onDestroy sets it
     * back to false.
     */
    public static boolean isPaused = false; // activity当前是否是Pause状态

	/**
	 * Group key of the selected tab: "home", "video", "toolbox" or "setting". It starts as "home",
	 * matching pager item 0, and only onTabChanged changes it after that.
	 */
	public String currentTab;
	/**
	 * Page positions follow the order of the fragments list, served through MainPagerAdapter.
	 */
	public ViewPager tabPager;
    /**
     * Shown with a rocking animation while any permission is missing and hidden once all are
     * granted, checked on each onResume. A click opens the one-key permission screen.
     */
    public ImageButton permissionWarnButton;
    /**
     * Page order is home, video (only when videoTabEnabled), toolbox, settings. The indices used
     * in onTabChanged and selectTabFromIntent must match this order.
     */
    public final List<Fragment> fragments = new ArrayList<>(4);
    /**
     * Holds the activity only through a weak reference, so a delayed message still in the queue
     * does not keep a finished activity alive.
     */
    public static class MainHandler extends Handler {
        public final WeakReference<MainActivity> activityReference;
        public MainHandler(MainActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MainActivity activity = activityReference.get();
            // destroyed is a flag inherited from the base activity. A message that arrives after
            // teardown is dropped instead of touching views.
            if (activity == null || activity.destroyed) {
                // activity 已被销毁
                return;
            }
            // what 1 is posted only by onStateChanged, with a 500 ms delay. Any other value is
            // ignored.
            switch (msg.what) {
                case 1:
                    // 内容变化，检查一次电量变化
                    activity.refreshHomeInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created in onSafeCreate before the battery monitor is set up, so onStateChanged can post to
     * it.
     */
    public MainHandler handler;

    /**
     * Created fresh in onSafeCreate. onBackPressed reads its loadedAd, which stays null until a
     * loaded ad is stored there.
     */
    public ExitAdManager exitAdManager;

    public ImageView adIconView;

	/**
	 * Top bar with the app name. Its top padding equals the status bar height because the content
	 * is drawn under the translucent status bar. Its color and visibility change with each tab.
	 */
	public View appNameLayout;

	/**
	 * Always true here. The false branches drop the video page and shift the later page indices
	 * down by one.
	 */
	public final boolean videoTabEnabled = true;

    /**
     * The first page. It gets battery data in refreshHomeInfo and the safe or warning state in
     * updateSafeBackground, and only once it is added to the fragment manager.
     */
    public HomeFragment homeFragment;

    public View homeBgView;

    /**
     * Layout built by the splash zoom-out branch. It stays null when no zoom-out ran, and onPause
     * detaches and clears it.
     */
    public ViewGroup zoomOutLayout;

    /**
     * 系统状态的监听
     */
    public ChargeStateListener contentWatcher = null;

	/**
	 * Built on the application context and carries no extras, so the activity opens on its default
	 * tab.
	 */
	public static Intent newIntent() {
		return new Intent(AppEnvironment.context, MainActivity.class);
	}

	/**
	 * cur_tab_index indexes the selector order home, video, toolbox, setting and is read by
	 * selectTabFromIntent.
	 */
	public static Intent newIntentForTab(int tabIndex) {
		Intent i = newIntent();
		i.putExtra("cur_tab_index", tabIndex);
		return i;
	}

	/**
	 * A missing extra gives -1, and any index outside the page list is ignored. Example: index 2
	 * checks the toolbox selector, so onTabChanged moves the pager to 2, and then
	 * setCurrentItem(2) runs again here. With the video tab disabled, index 2 would become page 1.
	 */
	public final void selectTabFromIntent() {
		int curTabIndex = getIntent().getIntExtra("cur_tab_index", -1);
		if (curTabIndex >= 0 && curTabIndex < fragments.size()) {
			// Checking the tab runs onTabChanged, as a tap does.
			((MainTabSelector) findViewById(new int[]{R.id.selector_home, R.id.selector_video, R.id.selector_toolbox, R.id.selector_setting}[curTabIndex])).setChecked(true);
		    // 调整位置，去掉了视频栏目
			if (curTabIndex > 0 && !videoTabEnabled) {
                curTabIndex--;
            }
			tabPager.setCurrentItem(curTabIndex);
		}
	}

	/**
	 * Setup runs in a fixed order. setContentView comes before any view lookup. The pager adapter
	 * is set before selectTabFromIntent at the end picks a page. The handler exists before the
	 * battery monitor can call onStateChanged.
	 */
	@Override
	public void onSafeCreate(Bundle savedInstanceState) {
		applyStatusBar = false;
		this.currentActivity = this;
		// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so all status bar styling is skipped on
		// older releases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				try {
					// Reflection on an internal framework class clears the semi-transparent tint
					// drawn over the status bar on API 24 and up. Any failure, such as a missing
					// class or field, is swallowed so creation goes on.
					Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
					Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
					field.setAccessible(true);
					field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
					//改为透明
				} catch (Exception e) {

				}
			}
			// Light status bar mode draws dark status icons, readable over the light top bar.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//需要设置这个flag contentView才能延伸到状态栏
		}
		setContentView(R.layout.activity_main);
		// Reports an event when the launch intent came from the permanent notification.
		handlePermanentPushIntent();

		appNameLayout = findViewById(R.id.ll_home_app_name);
		tabPager = findViewById(R.id.tab_view_pager);
		exitAdStub = findViewById(R.id.view_stub_home_exit_ad);
        permissionWarnButton = findViewById(R.id.ib_permission_warn);
        homeBgView = findViewById(R.id.cl_home_bg);
        permissionWarnButton.setOnClickListener(this);
		MainTabSelector homeTab = findViewById(R.id.selector_home);
		MainTabSelector videoTab = findViewById(R.id.selector_video);
		MainTabSelector toolboxTab = findViewById(R.id.selector_toolbox);
		MainTabSelector settingTab = findViewById(R.id.selector_setting);

		currentTab = "home";
		// Each selector joins one group under the key that onTabChanged switches on. The group
		// reports selection changes to this activity through its listener.
		MainTabGroup tabGroup = new MainTabGroup();
		if (videoTabEnabled) {
			videoTab.setGroup("video", tabGroup);
		} else {
			// When hidden, the video selector is never added to the group, so it can never be
			// selected.
			videoTab.setVisibility(View.GONE);
		}
		homeTab.setGroup("home", tabGroup);
		toolboxTab.setGroup("toolbox", tabGroup);
		settingTab.setGroup("setting", tabGroup);
		tabGroup.listener = this;

		// The pager has no adapter yet and starts at item 0, so the home styling (a transparent
		// bar) is applied here.
		if (tabPager.getCurrentItem() == 0) {
            int color = getResources().getColor(R.color.transparent);
			appNameLayout.setBackgroundColor(color);
			AppEnvironment.setStatusBarColor(this, color);
		}
		// Left padding is 15 dp and right padding is 5 dp. The top padding comes from the system
		// dimension "status_bar_height", so the title sits below the status bar.
		appNameLayout.setPadding(CommonUtils.dp2px(this, 15.0F), Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")), CommonUtils.dp2px(this, 5.0F), 0);


		homeFragment = HomeFragment.newInstance();
		ToolBoxFragment toolboxFragment = ToolBoxFragment.newInstance();
		SettingsFragment settingFragment = SettingsFragment.newInstance();
		fragments.add(homeFragment);
		if (videoTabEnabled) {
			HotVideoFragment videoFragment = HotVideoFragment.newInstance();
			fragments.add(videoFragment);
		}
		fragments.add(toolboxFragment);
		fragments.add(settingFragment);

		MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
		// With at most four pages, a limit of 3 keeps every page created, so switching tabs does
		// not rebuild a fragment.
		tabPager.setOffscreenPageLimit(3); // 两侧各预加载3个页面
		tabPager.setAdapter(adapter);

        // Only the splash ad stored in SplashZoomOutHelper is animated. Its adSource picks helper
        // 1 or helper 2, and every other case leaves zoomOutLayout null.
        if (getIntent().getBooleanExtra("SHOULD_ZOOM_OUT", false)) {
            // 开屏广告缩小到首页的动画
            SplashZoomOutHelper splashZoomOutData = SplashZoomOutHelper.Holder.INSTANCE;
            // The moving splash view is added to the decor view, above the content. The content
            // view is passed to the animation listener as the destination.
            final ViewGroup animationContainer = (ViewGroup) getWindow().getDecorView();
            final ViewGroup zoomOutContainer = findViewById(android.R.id.content);
            ZoomOutAnimationListenerImpl zoomOutListener = new ZoomOutAnimationListenerImpl(this);
            SplashAdInfo adInfo = splashZoomOutData.splashAd;
            FrameLayout layout;
            if (adInfo != null) {
                int adSource = adInfo.adSource;
                if (adSource == 1) {
                    // 穿山甲开屏
                    TTSplashZoomOutHelper ttHelper = TTSplashZoomOutHelper.getInstance();
                    // If this helper cannot zoom out, it drops its ad and view references and no
                    // animation runs.
                    if (ttHelper.supportZoomOut) {
                        TTSplashAd splashAd = ttHelper.splashAd;
                        TTZoomOutCallback callback = new TTZoomOutCallback(splashZoomOutData, splashAd);
                        View splashView;
                        if (animationContainer != null && zoomOutContainer != null && ttHelper.splashAd != null
                                && (splashView = ttHelper.splashView) != null) {
                            int[] splashLocation = new int[2];
                            splashView.getLocationOnScreen(splashLocation);
                            Context context = zoomOutContainer.getContext();
                            int splashWidth = splashView.getWidth();
                            int splashHeight = splashView.getHeight();
                            int containerWidth = animationContainer.getWidth();
                            int containerHeight = animationContainer.getHeight();
                            // During creation the decor view may not be measured yet and may
                            // report 0. In that case the screen size saved in the helper is used
                            // instead.
                            int animationContainerWidth = containerWidth == 0 ? ttHelper.screenWidth : containerWidth;
                            int animationContainerHeight = containerHeight == 0 ? ttHelper.screenHeight : containerHeight;
                            int zoomOutWidth = ttHelper.zoomOutWidth;
                            // Example: a 1080x1920 splash shrinking to 300x533 gives scaleX of
                            // about 0.278 and scaleY of about 0.278.
                            float scaleX = (float) zoomOutWidth / splashWidth;
                            float scaleY = (float) ttHelper.zoomOutHeight / splashHeight;
                            // Direction 0 puts the view at the left margin. Otherwise it is placed
                            // against the right edge: container 1080 minus margin 30 minus width
                            // 300 gives x = 750. y follows the same rule from the bottom: 2340
                            // minus 200 minus 533 gives 1607.
                            float animationDistX = ttHelper.zoomOutDirection == 0 ? ttHelper.zoomOutMargin
                                    : animationContainerWidth - ttHelper.zoomOutMargin - zoomOutWidth;
                            float animationDistY = animationContainerHeight - ttHelper.zoomOutMarginBottom - ttHelper.zoomOutHeight;
                            // A view can have only one parent, and addView throws if the view is
                            // still attached elsewhere.
                            StatsInitializer.removeFromParent(splashView);
                            // The view is added at its original size, so the scale animation is
                            // the only thing that changes its size.
                            animationContainer.addView(splashView, new FrameLayout.LayoutParams(splashWidth, splashHeight));
                            layout = new FrameLayout(context);
                            // With the pivot at the top-left corner, scaling does not move that
                            // corner, so x and y are the shrunk view's final top-left position.
                            splashView.setPivotX(0.0F);
                            splashView.setPivotY(0.0F);
                            // An OvershootInterpolator with tension 0 reduces to a cubic ease-out
                            // and never passes its target.
                            splashView.animate().scaleX(scaleX).scaleY(scaleY).x(animationDistX).y(animationDistY)
                                    .setInterpolator(new OvershootInterpolator(0.0F)).setDuration(ttHelper.zoomOutDuration)
                                    .setListener(new TTZoomOutAnimatorListener(ttHelper, callback, splashView, zoomOutContainer,
                                            animationDistX, splashLocation, animationDistY, layout));
                        } else {
                            layout = null;
                        }
                        // Turns off the window transition animation for this activity's
                        // appearance.
                        overridePendingTransition(0, 0);
                        splashAd.setSplashClickEyeListener(new SplashClickEyeListenerImpl(splashZoomOutData, zoomOutListener));
                    } else {
                        // Releasing the helper's references here keeps the ad and its view from
                        // being held after this activity stops using them.
                        ttHelper.splashAd = null;
                        ttHelper.splashView = null;
                        layout = null;
                    }
                } else if (adSource == 2) {
                    // 广点通开屏
                    GDTSplashZoomOutHelper gdtHelper = GDTSplashZoomOutHelper.Holder.INSTANCE;
                    SplashAD splashAd = gdtHelper.splashAd;
                    GDTZoomOutCallback callback = new GDTZoomOutCallback(splashZoomOutData, splashAd);
                    Log.d("GDTSplashZoomOutManager", "zoomOut startZoomOut activity");
                    if (animationContainer != null && zoomOutContainer != null) {
                        if (gdtHelper.splashAd != null && gdtHelper.splashView != null) {
                            // The saved screen position is turned into coordinates relative to the
                            // container. Example: splash at (0, 80) and container at (0, 0) gives
                            // origin (0, 80).
                            int[] containerLocation = new int[2];
                            animationContainer.getLocationOnScreen(containerLocation);
                            int[] originLocation = gdtHelper.splashLocation;
                            int originX = originLocation[0] - containerLocation[0];
                            int originY = originLocation[1] - containerLocation[1];
                            // The view is first restored at its saved original size and position.
                            // The helper's references are then cleared, so only this method still
                            // holds the view.
                            StatsInitializer.removeFromParent(gdtHelper.splashView);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(gdtHelper.originWidth, gdtHelper.originHeight);
                            animationContainer.addView(gdtHelper.splashView, params);
                            gdtHelper.splashView.setX(originX);
                            gdtHelper.splashView.setY(originY);
                            View splashView = gdtHelper.splashView;
                            gdtHelper.splashAd = null;
                            gdtHelper.splashView = null;
                            if (splashView != null) {
                                Context context = zoomOutContainer.getContext();
                                // The location and size are read after re-attaching, at the saved
                                // original size. They feed the same scale and target math as the
                                // other branch.
                                int[] splashLocation = new int[2];
                                splashView.getLocationOnScreen(splashLocation);
                                int splashWidth = splashView.getWidth();
                                int splashHeight = splashView.getHeight();
                                int animationContainerWidth = animationContainer.getWidth();
                                int animationContainerHeight = animationContainer.getHeight();
                                if (animationContainerWidth == 0) {
                                    animationContainerWidth = gdtHelper.screenWidth;
                                }
                                if (animationContainerHeight == 0) {
                                    animationContainerHeight = gdtHelper.screenHeight;
                                }
                                int zoomOutWidth = gdtHelper.zoomOutWidth;
                                float scaleX = (float) zoomOutWidth / splashWidth;
                                float scaleY = (float) gdtHelper.zoomOutHeight / splashHeight;
                                float animationDistX = gdtHelper.zoomOutDirection == 0 ? gdtHelper.zoomOutMargin
                                        : animationContainerWidth - gdtHelper.zoomOutMargin - zoomOutWidth;
                                float animationDistY = animationContainerHeight - gdtHelper.zoomOutMarginBottom - gdtHelper.zoomOutHeight;
                                Log.d("GDTSplashZoomOutManager",
                                        "zoomOut animationContainerWidth:" + animationContainerWidth + " animationContainerHeight:"
                                        + animationContainerHeight);
                                Log.d("GDTSplashZoomOutManager",
                                        "zoomOut splashScreenX:" + splashLocation[0] + " splashScreenY:" + splashLocation[1]);
                                Log.d("GDTSplashZoomOutManager",
                                        "zoomOut splashWidth:" + splashWidth + " splashHeight:" + splashHeight);
                                Log.d("GDTSplashZoomOutManager", "zoomOut width:" + gdtHelper.zoomOutWidth + " height:" + gdtHelper.zoomOutHeight);
                                Log.d("GDTSplashZoomOutManager",
                                        "zoomOut animationDistX:" + animationDistX + " animationDistY:" + animationDistY);
                                StatsInitializer.removeFromParent(splashView);
                                animationContainer.addView(splashView, new FrameLayout.LayoutParams(splashWidth, splashHeight));
                                // This layout receives the zoom-out margin and is stored in
                                // zoomOutLayout for onPause to detach.
                                layout = new GDTSplashZoomOutLayout(context, gdtHelper.zoomOutMargin);
                                splashView.setPivotX(0.0F);
                                splashView.setPivotY(0.0F);
                                splashView.animate().scaleX(scaleX).scaleY(scaleY).x(animationDistX).y(animationDistY)
                                        .setInterpolator(new OvershootInterpolator(0.0F)).setDuration(gdtHelper.zoomOutDuration)
                                        .setListener(new GDTZoomOutAnimatorListener(gdtHelper, callback, splashView, zoomOutContainer,
                                                animationDistX, splashLocation, animationDistY, layout));
                            } else {
                                layout = null;
                            }
                        } else {
                            Log.d("GDTSplashZoomOutManager", "zoomOut splashAD or splashView is null");
                            layout = null;
                        }
                    } else {
                        Log.d("GDTSplashZoomOutManager", "zoomOut animationContainer or zoomOutContainer is null");
                        layout = null;
                    }
                } else {
                    layout = null;
                }
            } else {
                layout = null;
            }
            zoomOutLayout = layout;
        }

        // The third action is built from the application context's string form plus a suffix, so a
        // sender must build the identical string. With RECEIVER_NOT_EXPORTED, broadcasts from
        // other apps are not delivered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talrobex.cooling.downloaded");
        intentFilter.addAction("task_to_back_action");
        intentFilter.addAction(AppEnvironment.context + "open_charge_pop_activity_action");
        ContextCompat.registerReceiver(this, taskReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);


		handler = new MainHandler(this);
		// 全局广告的，退出时候要弹出
        ExitAdManager adManager = new ExitAdManager();
        exitAdManager = adManager;
        // Any earlier ad is cleared. If the config is missing or its show limit is reached, no
        // load starts and back presses fall through to the press-twice check.
        adManager.loadedAd = null;
        AdConfig exitAdConfig = AdConfigManager.Holder.INSTANCE.getPosConfig("exit_main_page_key");
        if (exitAdConfig == null) {
            AdLogger.log("general_ad", "exit_main_page_key 配置为空,不拉取广告");
        } else if (!exitAdConfig.canShow()) {
            AdLogger.log("general_ad", "exit_main_page_key 已达到广告弹出次数上限");
        } else {
            if (adManager.loader == null) {
                // The load listener holds the manager. onBackPressed later reads
                // exitAdManager.loadedAd.
                ExitAdLoadListener loadListener = new ExitAdLoadListener(adManager);
                AdBridgeLoader loader = new AdBridgeLoader();
                loader.loadListener = loadListener;
                loader.container = null;
                loader.context = this;
                loader.adPos = "general_post_ad";
                loader.activity = null;
                loader.showOnLoad = false;
                loader.loadOnResume = false;
                loader.callback = null;
                loader.minEcpm = -1.0F;
                loader.statPrefix = null;
                loader.statKey = null;
                adManager.loader = loader;
            }
            adManager.loader.load();
        }

        contentWatcher = new BatteryMonitor(this);
        // Only callback flag 18 is mapped, with this activity as its callback.
        HashMap<Integer, ChargeStateListener.StateCallback> map = new HashMap<>();
        map.put(18, this);
        BatteryMonitor monitor = (BatteryMonitor) contentWatcher;
        monitor.listener = this;
        monitor.listeners = map;
        HashSet<String> actions = new HashSet<>();
        IntentFilter monitorFilter = new IntentFilter();
        // Each flag is turned into a broadcast action, and the set keeps every action to a single
        // entry. With only flag 18 in the map, the flag-2 observer branch does not run here.
        for (Map.Entry<Integer, ChargeStateListener.StateCallback> entry : monitor.listeners.entrySet()) {
            String action = monitor.actionFor(entry.getKey().intValue());
            if (action != null) {
                if (!actions.contains(action)) {
                    actions.add(action);
                    monitorFilter.addAction(action);
                }
                if (2 == entry.getKey().intValue()) {
                    monitor.registerObserver(entry.getKey().intValue());
                }
            }
        }
        // The receiver is registered only when at least one flag mapped to an action.
        if (monitorFilter.countActions() > 0) {
            monitor.context.registerReceiver(monitor.stateReceiver, monitorFilter);
        }
        // This activity is the carrier callback. Its onCarrierChanged does nothing.
        if (monitor.listener != null) {
            Carrier carrier = monitor.refreshCarrier();
            if (carrier != null) {
                monitor.listener.onCarrierChanged(carrier);
            }
        }

        ShareCodeInfo shareCode = ShareCodeManager.getCurrent();
        // Only codes marked for showing on launch are considered here. showShareCodeDialog handles
        // codes that arrive later, through the download broadcast.
        if (shareCode != null && shareCode.showOnLaunch) {
            // 防重：如果此码和本地保存的一样，表示已经展示过
            String prevCode = PreferenceHelper.getString("share_igorn_code", "");
            if (!prevCode.equals(shareCode.code)) {
                if (shareCode.isValid()) {
                    if (shareCode.enabled) {
                        // The dialog is a static singleton. exitApp and onDestroy clear it so the
                        // next launch builds it against a new activity.
                        if (ShareCodeDialog.instance == null) {
                            ShareCodeDialog.instance = new ShareCodeDialog(this, shareCode);
                        }
                        ShareCodeDialog.instance.show();
                    }

                }
            }
        }


        adIconView = findViewById(R.id.iv_ad_icon);
        AdIconModel.INSTANCE.adIcon.observe(this, new AdIconObserver(this));

        BatteryApplication.onMainPageCreated();

        // The report is uploaded only when it has text and that text differs from the last
        // reported text. Otherwise the report file is deleted. Example: both files hold the same
        // text, so nothing is sent and the report is removed.
        File crashFile = new File(StoragePaths.getCrashDir(), "crash_report");
        String fileText = CommonUtils.readText(crashFile);

        File crashReportedFile = new File(StoragePaths.getCrashDir(), "crash_reported");
        String prevFileText = CommonUtils.readText(crashReportedFile);

        if (!TextUtils.isEmpty(fileText) && !TextUtils.equals(fileText, prevFileText)) {
            BackgroundExecutor.execute(new CrashReportTask(fileText));
        } else {
            CommonUtils.deleteFile(crashFile);
        }
        // Runs after the adapter is set, so the requested page exists when the pager moves to it.
        selectTabFromIntent();
        ActivationReporter.report(this);
        InstallMonitor installMonitor = InstallMonitor.Holder.INSTANCE;
        // Registered on the application context, and unregistered in onDestroy so that a new
        // main page does not register them twice.
        AppEnvironment.context.registerReceiver(installMonitor.alarmReceiver, new IntentFilter("install_alarm_action_code"));
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: URI. Without this data scheme the
        // filter would match none of them.
        packageFilter.addDataScheme("package");
        AppEnvironment.context.registerReceiver(installMonitor.packageReceiver, packageFilter);
	}

	public ViewStub exitAdStub;

	/**
	 * Deselect events are ignored, so only the newly selected key acts. The page index follows the
	 * fragments order. Example: with the video tab enabled, "toolbox" goes to page 2, or page 1
	 * without it. Home and video get a transparent status bar, while toolbox and setting use
	 * colorPrimary.
	 */
	@Override
	public void onTabChanged(String tab, boolean isSelect) {
		if (!isSelect) {
			return;
		}
		currentTab = tab;

        int color = getResources().getColor(R.color.colorPrimary);
		switch (tab) {
		case "home":
			appNameLayout.setVisibility(View.VISIBLE);
			tabPager.setCurrentItem(0);
            int transparent = getResources().getColor(R.color.transparent);
			appNameLayout.setBackgroundColor(transparent);
			AppEnvironment.setStatusBarColor(this, transparent);

			break;
		case "video": // 视频
			// The video page hides the app name bar. The other tabs show it again.
			appNameLayout.setVisibility(View.GONE);
			tabPager.setCurrentItem(1);
			appNameLayout.setBackgroundColor(color);
			AppEnvironment.setStatusBarColor(this, getResources().getColor(R.color.transparent));
			break;

		case "toolbox":
			// 工具箱
			appNameLayout.setVisibility(View.VISIBLE);
			if (!videoTabEnabled) {
                tabPager.setCurrentItem(1);
            } else {
                tabPager.setCurrentItem(2);
            }
			appNameLayout.setBackgroundColor(color);
			AppEnvironment.setStatusBarColor(this, color);
			break;
		case "setting":
			// 我的
			appNameLayout.setVisibility(View.VISIBLE);
			if (!videoTabEnabled) {
                tabPager.setCurrentItem(2);
            } else {
                tabPager.setCurrentItem(3);
            }
			appNameLayout.setBackgroundColor(color);
			AppEnvironment.setStatusBarColor(this, color);
			break;
		default:
			break;
		}
	}

    /**
     * The behavior flag means only the current page reaches the resumed state, while the other
     * pages stay started. getItem is only called for a position whose fragment the manager does
     * not already hold.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 205 refreshes the home data.
        if (resultCode == RESULT_OK && requestCode == 205) {
            refreshHomeInfo();
        }
    }

    /**
     * Set from the exit ad manager on each back press that gets past the permission dialog, and
     * destroyed in onDestroy.
     */
    public AdWrapper exitAd;

    /**
     * Time of the last back press that showed the quit hint. It starts at 0, so the first press
     * only shows the hint.
     */
    public long backTime;

	/**
	 * The base onBackPressed is never called, so a back press finishes the activity only through
	 * exitApp. The permission dialog appears at most once: only while some permission is missing,
	 * the flag is unset and an install time is recorded. Later presses also write the flag.
	 */
	@Override
	public void onBackPressed() {
	    EventReporter.getInstance().report("quit", "back");
        boolean allGranted = PermissionChecker.isAllGranted();
        if (!allGranted && !PreferenceHelper.getBoolean("permission_dialog_showed", false, "app") && AppStats.getInstallTime() != 0L) {
            PreferenceHelper.putBoolean("permission_dialog_showed", true, "app");
            PermissionDialog dialogPermission = new PermissionDialog(this, new PermissionDialogListener(this));
            dialogPermission.show();
            return;
        }
        PreferenceHelper.putBoolean("permission_dialog_showed", true, "app");
        exitAd = exitAdManager.loadedAd;
        // The ad wrappers get a close listener bound to this activity before show. What happens
        // when the ad closes is left to that listener.
        if (exitAd instanceof ExpressAdWrapper) {
            ExpressAdWrapper expressAd = (ExpressAdWrapper) exitAd;
            expressAd.eventListener = new ExpressAdCloseListener(this);
            expressAd.show(this);
        } else if (exitAd instanceof FullScreenVideoAdWrapper) {
            FullScreenVideoAdWrapper videoAd = (FullScreenVideoAdWrapper) exitAd;
            videoAd.eventListener = new FullScreenVideoAdCloseListener(this);
            videoAd.show(this);
        } else {
            // 没有广告
            long cur = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the hint. A press at 11500 ms is 1500 ms later,
            // under 2000, so the app exits. A press at 12500 ms would show the hint again and
            // reset backTime.
            if (cur - backTime < 2000L) {
                exitApp();
            } else {
                backTime = cur;
                AppEnvironment.showToast(R.string.quithint);
            }
        }
	}

	public void exitApp() {
		// The app-wide exit hook runs before the activity finishes.
		AppExitManager.getInstance().onExit();
		finish();
        ShareCodeDialog.instance = null;
	}

    @Override
    public void onClick(View v) {
        // Repeated taps within the click guard's window are dropped. Only the permission button is
        // handled.
        if (ClickUtils.isFastClick()) return;
        if (v.getId() == R.id.ib_permission_warn) {
            EventReporter.getInstance().report("home", "permission");
            AbsOneKeyPermissionActivity.start(this, "src_icon");
        }
    }

	@Override
	public void onDestroy() {
		// Cleanup mirrors onSafeCreate: the battery monitor, the task receiver and the install
		// receivers on the application context.
		super.onDestroy();
        isPaused = false;
        if (contentWatcher != null) {
            BatteryMonitor monitor = (BatteryMonitor) contentWatcher;
            monitor.context.unregisterReceiver(monitor.stateReceiver);
            // Each observer is unregistered in its own try, so one failure does not skip the rest.
            try {
                monitor.resolver.unregisterContentObserver(monitor.screenBrightnessObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                monitor.resolver.unregisterContentObserver(monitor.screenBrightnessModeObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                monitor.resolver.unregisterContentObserver(monitor.screenTimeoutObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                monitor.resolver.unregisterContentObserver(monitor.rotationObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                monitor.resolver.unregisterContentObserver(monitor.vibrateWhenRingingObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                monitor.resolver.unregisterContentObserver(monitor.vibrateOnObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                monitor.resolver.unregisterContentObserver(monitor.hapticFeedbackObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                monitor.resolver.unregisterContentObserver(monitor.vibrateInSilentObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                monitor.resolver.unregisterContentObserver(monitor.mobileDataObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                monitor.resolver.unregisterContentObserver(monitor.locationObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                monitor.resolver.unregisterContentObserver(monitor.backgroundDataObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Pending monitor messages 7 and 9 are removed and the listener is cleared, so no
            // callback reaches this activity after destruction.
            monitor.handler.removeMessages(9);
            monitor.handler.removeMessages(7);
            monitor.listener = null;
        }
        if (exitAd != null) {
            exitAd.destroy();
        }
        unregisterReceiver(taskReceiver);
        InstallMonitor installMonitor = InstallMonitor.Holder.INSTANCE;
        AppEnvironment.context.unregisterReceiver(installMonitor.alarmReceiver);
        AppEnvironment.context.unregisterReceiver(installMonitor.packageReceiver);
        // The static dialog is cleared so the next launch builds it against a new activity.
        ShareCodeDialog.instance = null;
	}
	
	@Override
	public void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    // setIntent is needed because selectTabFromIntent and handlePermanentPushIntent read
	    // getIntent(). Without it they would keep reading the first launch intent.
	    setIntent(intent);
	    selectTabFromIntent();
	    handlePermanentPushIntent();
	}

    /**
     * True between onResume and onPause. taskReceiver uses it to decide whether to show the share
     * code dialog now or defer it.
     */
    public boolean resumed = false;
    /**
     * Set when the download broadcast arrives while the activity is not resumed, and consumed on
     * the next onResume.
     */
    public boolean pendingShareCodeDialog = false;
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (PermissionChecker.isAllGranted()) {
            permissionWarnButton.setVisibility(View.GONE);
            if (warnAnimator != null) {
                warnAnimator.cancel();
            }
        } else {
            permissionWarnButton.setVisibility(View.VISIBLE);
            // The animator is built and started only once. It rocks the button to ±10 degrees and
            // back over 500 ms, after a 2000 ms delay. Later resumes do not restart it from here.
            if (warnAnimator == null) {
                warnAnimator = ObjectAnimator.ofFloat(
                        permissionWarnButton,
                        View.ROTATION,
                        0f, 10f, -10f, 10f, -10f, 10f, -10f, 0f);
                warnAnimator.setDuration(500L);
                warnAnimator.setInterpolator(new LinearInterpolator());
                warnAnimator.setStartDelay(2000L);
                warnAnimator.addListener(new WarnAnimatorListener(this));
                warnAnimator.start();
            }
        }
        // The score is checked on every resume, so the home background follows score changes made
        // while the activity was away.
        updateSafeBackground();
        if (pendingShareCodeDialog) {
            showShareCodeDialog();
            pendingShareCodeDialog = false;
        }
    }

    public final void showShareCodeDialog() {
        // Notification 10001 is cancelled whenever this runs, even when no dialog follows.
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(10001);
        ShareCodeInfo shareCode = ShareCodeManager.getCurrent();
        // 防重：如果此码和本地保存的一样，表示已经展示过
        String prevCode = PreferenceHelper.getString("share_igorn_code", "");
        // Missing and already-shown codes are skipped. The notification above is cancelled either way.
        if (shareCode == null || prevCode.equals(shareCode.code)) {
            // 本地一样，忽略
            return;
        }
        // Unlike the launch path, showOnLaunch is not checked here. Validity and the enabled flag
        // still gate the dialog.
        if (shareCode.isValid()) {
            if (shareCode.enabled) {
                if (ShareCodeDialog.instance == null) {
                    ShareCodeDialog.instance = new ShareCodeDialog(this, shareCode);
                }
                ShareCodeDialog.instance.show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        isPaused = true;
        // The zoom-out layout is detached and the splash references are cleared in both the shared
        // helper and helper 1. Helper 2 drops its references when its animation starts.
        if (zoomOutLayout != null) {
            StatsInitializer.removeFromParent(zoomOutLayout);
            zoomOutLayout = null;
        }
        SplashZoomOutHelper splashZoomOutData = SplashZoomOutHelper.Holder.INSTANCE;
        splashZoomOutData.splashAd = null;

        TTSplashZoomOutHelper tt = TTSplashZoomOutHelper.getInstance();
        tt.splashAd = null;
        tt.splashView = null;
    }

    /**
     * Registered in onSafeCreate with no handler, so onReceive runs on the main thread and reads
     * resumed consistently. It is unregistered in onDestroy.
     */
    public BroadcastReceiver taskReceiver = new BroadcastReceiver() {
        @SuppressLint("WrongConstant")
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.talrobex.cooling.downloaded".equals(action)) {
                if (resumed) {
                    showShareCodeDialog();
                } else {
                    pendingShareCodeDialog = true;
                }
            } else if ("task_to_back_action".equals(action)) {
                // moveTaskToBack(true) moves the whole task behind other tasks, whether or not
                // this is the root activity. The calls share one try, so an exception skips the
                // rest.
                try {
                    moveTaskToBack(true);
                    moveTaskToBack(true);
                    moveTaskToBack(true);
                    moveTaskToBack(true);
                    AdLogger.log("general_ad", "moveTaskToBack  " + "尝试退到后台");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ((AppEnvironment.context + "open_charge_pop_activity_action").equals(action)) {
                AdLogger.log("BatteryTAG", "主界面 尝试开启ChargePopActivity");
                Intent popIntent = IntentUtils.createIntent(AppEnvironment.context, PopActivityConfig.chargePopActivity);
                // Nothing starts when no pop activity intent can be built.
                if (popIntent == null) {
                    return;
                }
                // NEW_TASK with MULTIPLE_TASK starts the pop activity in a separate task. A failed
                // start is caught and only printed.
                popIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                popIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(popIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public ValueAnimator warnAnimator;
    @Override
    public void onCarrierChanged(Carrier carrier) {
    }

    /**
     * Left empty: this activity reacts only through onStateChanged.
     */
    @Override
    public void onStateUpdated(int callBackFlag, Carrier carrier) {
    }

    @Override
    public void onStateChanged(int callBackFlag, Carrier carrier) {
        // Debounce: each event for flag 18 cancels the pending refresh and posts a new one 500 ms
        // later. Example: events at 0, 200 and 400 ms give a single refresh at 900 ms.
        switch (callBackFlag) {
            case 18:
                // 移除未处理的消息，500毫秒后再刷新
                handler.removeMessages(1);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessageDelayed(msg, 500L);
                break;
            default:
                break;
        }
    }

    public final void handlePermanentPushIntent() {
        // The extra key is read exactly as spelled. This runs both on creation and for each new
        // intent.
        boolean isPushIntent = getIntent().getBooleanExtra("is_form_permanent_push", false);
        if (isPushIntent) {
            EventReporter.getInstance().report("nm_bar", "icon");
        }
    }

    public final void updateSafeBackground() {
        // A score of 70 or above counts as safe, and 69 or below as warning. While the home
        // fragment is not added, both the background and the fragment state are left unchanged.
        if (BatteryScoreManager.getInstance().getScore() >= 70) {
            if (homeFragment != null && homeFragment.isAdded()) {
                homeBgView.setBackgroundResource(R.drawable.bg_home_safe);
                homeFragment.showSafeState();
            }
        } else {
            if (homeFragment != null && homeFragment.isAdded()) {
                homeBgView.setBackgroundResource(R.drawable.bg_home_warning);
                homeFragment.showWarningState();
            }
        }
    }

    /**
     * Called from MainHandler and after an OK result for request code 205.
     */
    public final void refreshHomeInfo() {
        BatteryInfo batteryInfo = AppEnvironment.getBatteryInfo();
        int batteryScore = BatteryScoreManager.getInstance().getScore();
        long time = Clock.now();
        // A missing reading, or one with status code 0, is replaced by the cached battery info,
        // which may itself be null when passed on. The time comes from Clock rather than the
        // reading.
        if (batteryInfo == null || batteryInfo.statusCode == 0) {
            batteryInfo = AppEnvironment.getCachedBatteryInfo();
        }
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.updateBatteryInfo(batteryInfo, batteryScore, time);
        }
        updateSafeBackground();
    }
}
