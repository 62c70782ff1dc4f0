/*
 * Robolectric tests of the splash and home pages. The splash tests check the start ad's timing and
 * the ad-off case. The home tests check battery readings sent as sticky broadcasts and handled
 * through CoreService, switching tabs and choosing one by intent, and the notification switch that
 * stops and starts BatteryPowerService. Further tests cover the share-code dialog raised from the
 * clipboard with its single package receiver, and how back presses lead to exiting. The helpers
 * send battery readings and advance the simulated main-looper clock.
 */
package com.talrobex.battery.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.power.talrobex.R;
import com.talrobex.battery.SplashActivity;
import com.talrobex.battery.business.battery.BatteryPowerService;
import com.talrobex.battery.service.CoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import unnamed.AdConfig;
import unnamed.AdConfigManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * A sticky broadcast stays available to receivers registered later. A scale of 100 makes the
     * level equal the percent. Temperature is in tenths of a degree Celsius, so 300 means 30.0 °C.
     */
    private static void battery(int level, int temperature) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        // Idling delivers the broadcast to the receivers already registered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(int seconds) {
        // Advances the simulated clock and runs the delayed tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void splashShowsTheStartAdThenOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 1 s the ad view is in the container and home has not been opened. After 4 s more,
        // home opens and the splash finishes.
        idle(1);
        assertEquals(1, splash.adContainer.getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(4);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithThePositionOffOpensHomeAfterTwoSeconds() {
        // Replaces the app_start_splash entry in the shared config. With this entry no ad view is
        // added, and home opens after 2 s instead of 5.
        AdConfigManager.Holder.INSTANCE.adPosConfigs.put("app_start_splash", new AdConfig(0, Collections.emptyList(), 0));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1);
        assertEquals(0, splash.adContainer.getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsTheBatteryFromTheBroadcastAndTheScoreBackground() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home starts CoreService, but Robolectric only records the start. The test creates the
        // service and runs onStartCommand itself before sending readings.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
        org.robolectric.android.controller.ServiceController<CoreService> service =
                Robolectric.buildService(CoreService.class, started).create().startCommand(0, 1);
        battery(87, 300);
        idle(1);
        TextView percent = main.findViewById(R.id.tv_home_battery_percent);
        TextView state = main.findViewById(R.id.tv_home_state);
        assertEquals("87%", percent.getText().toString());
        assertEquals(main.getString(R.string.home_state_safe), state.getText().toString());

        // 20% at 42 degrees scores 16: the warning state.
        battery(20, 420);
        idle(1);
        assertEquals("20%", percent.getText().toString());
        assertEquals(main.getString(R.string.home_state_warning), state.getText().toString());
        // The warning state also switches the home background to the warning drawable.
        assertEquals(R.drawable.bg_home_warning, shadowOf(main.homeBgView.getBackground()).getCreatedFromResId());

        // Opened again in this process, with no new reading: the last one shows at once.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("20%", ((TextView) again.findViewById(R.id.tv_home_battery_percent)).getText().toString());
        // Destroys the service the test created.
        service.destroy();
    }

    @Test
    public void tabsSwitchThePagerAndTheIntentPicksTheTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.selector_toolbox).performClick();
        // The toolbox is pager page 2, and it is recorded as the tab "toolbox".
        assertEquals(2, main.tabPager.getCurrentItem());
        assertEquals("toolbox", main.currentTab);
        main.findViewById(R.id.selector_home).performClick();
        assertEquals(0, main.tabPager.getCurrentItem());
        assertFalse(((android.widget.CompoundButton) main.findViewById(R.id.selector_toolbox)).isChecked());

        // newIntentForTab picks the tab at launch. onNewIntent moves an open home to another tab
        // and unchecks the old selector.
        MainActivity settings = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntentForTab(3)).setup().get();
        assertEquals(3, settings.tabPager.getCurrentItem());
        assertTrue(((android.widget.CompoundButton) settings.findViewById(R.id.selector_setting)).isChecked());
        settings.onNewIntent(MainActivity.newIntentForTab(2));
        assertEquals(2, settings.tabPager.getCurrentItem());
        assertEquals("toolbox", settings.currentTab);
        assertFalse(((android.widget.CompoundButton) settings.findViewById(R.id.selector_setting)).isChecked());
    }

    @Test
    public void notificationSwitchShowsAndTurnsTheBatteryNotification() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntentForTab(3)).setup().get();
        android.widget.CompoundButton notify = main.findViewById(R.id.sw_setting_notify_power);
        // Fresh install: the notification is on, and so is the switch.
        assertTrue(notify.isChecked());
        // The first click turns the notification off and stops BatteryPowerService.
        notify.performClick();
        assertTrue(unnamed.PreferenceHelper.getBoolean("sp_setting_notify_monitorpower_enable", "batteryMonitor"));
        assertEquals(BatteryPowerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Clearing the recorded starts makes the next assertion see only the service started by
        // the second click.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        notify.performClick();
        assertEquals(BatteryPowerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aCopiedShareCodeShowsOnTheNewestHomeWhichAloneListensForPackages() {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The code is on the clipboard before any home page is created.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("share", "ABCD1234"));
        // destroyed without exitApp, as on rotation
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // A home destroyed this way leaves no share-code dialog instance behind.
        assertNull(unnamed.ShareCodeDialog.instance);

        // The next home reads the clipboard and shows the code formatted into share_code_message.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.share_code_message, "ABCD1234"), shadowOf(dialog).getMessage().toString());
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.app"));
        // Exactly one registration of the receiver for package-added intents, though two home
        // pages were created.
        assertEquals(1, Collections.frequency(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(added),
                unnamed.InstallMonitor.Holder.INSTANCE.packageReceiver));
    }

    @Test
    public void backOffersPermissionsOnceThenNeedsTwoPresses() throws Exception {
        // The package is reinstalled with firstInstallTime set to 1000 ms since the epoch.
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        info.firstInstallTime = 1000L;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first back shows a dialog. Its positive button starts another activity.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(main).getNextStartedActivity());

        // After that, one back shows the quithint toast and keeps the page open. A second back
        // finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.quithint), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
