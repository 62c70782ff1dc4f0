/*
 * Runs cooling, memory boost and deep clean against faked running processes and files, and follows
 * each one to CommonResultActivity. running replaces the ActivityManager process list, and the
 * shadow's background package then records the last package the page stopped. result checks the
 * page type handed to the result page, idles past its animation and returns the text it shows. The
 * shared ad cache is cleared before each test, so every test starts without a cached ad.
 */
package com.talrobex.battery.business.clean;

import static com.talrobex.battery.PageHelper.file;
import static com.talrobex.battery.PageHelper.text;
import static com.talrobex.battery.PageHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ListView;

import com.power.talrobex.R;
import com.talrobex.battery.business.result.CommonResultActivity;
import com.talrobex.battery.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import unnamed.AdCache;

/** Cooling (with and without hot apps), memory boost and deep clean, each to its result page. */
@RunWith(RobolectricTestRunner.class)
public class CoolingBoostDeepCleanTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

    @Before
    public void noCachedAds() {
        AdCache.Holder.INSTANCE.cachedAds.clear();
    }

    /**
     * Each process is named after its package, gets pid 100 plus its index, and lists only that
     * package.
     */
    private void running(String... packages) {
        ActivityManager.RunningAppProcessInfo[] apps = new ActivityManager.RunningAppProcessInfo[packages.length];
        for (int i = 0; i < packages.length; i++) {
            apps[i] = new ActivityManager.RunningAppProcessInfo(packages[i], 100 + i, new String[]{packages[i]});
        }
        // setProcesses replaces the whole list, so each call sets every running app at once.
        shadowOf(activityManager).setProcesses(Arrays.asList(apps));
    }

    /**
     * Checks the intent opens the result page with the type and returns the text it shows once the
     * animation and the ad the page preloaded are over.
     */
    private static String result(Intent intent, int type) {
        assertEquals(CommonResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("extra_page_type", -1));
        CommonResultActivity page = Robolectric.buildActivity(CommonResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return text(page, R.id.tv_result_text);
    }

    @Test
    public void coolingStopsTheHotAppsThenTheSnowPageOpensTheResult() throws Exception {
        // Three processes, one of them this app; the page must count only the other two as hot.
        running("com.hot.game", "com.hot.video", app.getPackageName());
        // The sticky battery broadcast gives the temperature in tenths of a degree, so 412 reads
        // as 41.2°C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 412));
        CoolingDownActivity page = Robolectric.buildActivity(CoolingDownActivity.class, CoolingDownActivity.createIntent()).setup().get();
        waitFor(() -> text(page, R.id.clean_sdk_status).startsWith("电池温度"));
        assertEquals("电池温度 41.2°C，2 个应用正在发热", text(page, R.id.clean_sdk_status));
        assertEquals(2, ((ListView) page.findViewById(R.id.clean_sdk_list)).getCount());

        page.findViewById(R.id.clean_sdk_action).performClick();
        // getBackgroundPackage keeps only the last package stopped, so com.hot.video shows the
        // page reached the second hot app.
        assertEquals("com.hot.video", shadowOf(activityManager).getBackgroundPackage());
        assertTrue(page.isFinishing());
        Intent snowIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(CoolingSnowActivity.class.getName(), snowIntent.getComponent().getClassName());
        // The snow page gets the hot-app count, 2, under heat_problem_key and uses it in its title
        // and in the result text.
        assertEquals(2, snowIntent.getIntExtra("heat_problem_key", -1));

        CoolingSnowActivity snow = Robolectric.buildActivity(CoolingSnowActivity.class, snowIntent).setup().get();
        // Robolectric runs the two-second snow animation to its end while the page comes up.
        assertEquals("正在为 2 个应用降温…", text(snow, R.id.clean_sdk_title));
        assertTrue(snow.isFinishing());
        Intent resultIntent = shadowOf(snow).getNextStartedActivity();
        // The result intent names the ad slot cooling_chaping and page type 6.
        assertEquals("cooling_chaping", resultIntent.getStringExtra("extra_process_ad_pos"));
        assertEquals("已为 2 个应用降温", result(resultIntent, 6));
    }

    @Test
    public void coolingWithoutHotAppsOpensTheResultAtOnce() {
        // Only this app runs, so there is nothing to cool and no list to show.
        running(app.getPackageName());
        CoolingDownActivity page = Robolectric.buildActivity(CoolingDownActivity.class, CoolingDownActivity.createIntent()).setup().get();
        // Idling the main looper lets the page finish its check and go straight to the result.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals("手机温度正常", result(shadowOf(page).getNextStartedActivity(), 6));
        // The result was the only page started, so the snow page is skipped.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void memoryBoostStopsTheTickedAppsAndShowsTheCount() throws Exception {
        running("com.chat", "com.music", "com.maps");
        MemoryBoostActivity page = Robolectric.buildActivity(MemoryBoostActivity.class, MemoryBoostActivity.createIntent()).setup().get();
        waitFor(() -> text(page, R.id.clean_sdk_status).startsWith("3 个应用正在运行"));
        ListView list = page.findViewById(R.id.clean_sdk_list);
        // Clicking row 1 unticks com.music, leaving com.chat and com.maps to be stopped.
        shadowOf(list).performItemClick(1);

        page.findViewById(R.id.clean_sdk_action).performClick();
        assertTrue(page.isFinishing());
        // com.maps is the last package stopped, and the released count is 3 apps minus the one
        // unticked.
        assertEquals("com.maps", shadowOf(activityManager).getBackgroundPackage());
        Intent resultIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(2, resultIntent.getIntExtra("extra_boost_total_release_count", -1));
        assertEquals("已关闭 2 款应用", result(resultIntent, 5));
    }

    @Test
    public void deepCleanGroupsFilesByKindAndDeletesTheChosenOnes() throws Exception {
        // Sizes in bytes: 4000 for the video, 3000 for the song, 11 MiB (11,534,336) under backup,
        // and 10 for the text file.
        File video = file("DCIM/trip.mp4", 4000);
        File song = file("Music/song.mp3", 3000);
        File large = file("backup/disk.img", 11 * 1024 * 1024);
        File small = file("notes/todo.txt", 10);
        DeepClearActivity page = Robolectric.buildActivity(DeepClearActivity.class, DeepClearActivity.createIntent()).setup().get();
        waitFor(() -> text(page, R.id.clean_sdk_status).startsWith("视频"));
        String status = text(page, R.id.clean_sdk_status);
        ListView list = page.findViewById(R.id.clean_sdk_list);
        // Three rows are expected, and the 10-byte file is not among them. status is the assertion
        // message, so a failure shows what the page found.
        assertEquals(status, 3, list.getCount());
        assertTrue(status, status.endsWith("其他大文件 1 个文件 11.0 MB"));
        // Row 2 is the large-file entry, where 11,534,336 bytes shows as 11.0 MB.
        assertEquals("其他大文件 · disk.img 11.0 MB", list.getItemAtPosition(2));

        // Rows 0 and 2, the video and the large file, are ticked; the song is not.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        page.findViewById(R.id.clean_sdk_action).performClick();
        // The wait lets deletion complete before the files are checked.
        waitFor(() -> page.isFinishing());
        assertFalse(video.exists());
        assertFalse(large.exists());
        assertTrue(song.exists());
        assertTrue(small.exists());
        Intent resultIntent = shadowOf(page).getNextStartedActivity();
        // The freed size is the sum of the ticked files: 4000 + 11,534,336 = 11,538,336 bytes,
        // which the result shows as 11.0 MB.
        assertEquals(4000 + 11 * 1024 * 1024L, resultIntent.getLongExtra("extra_deep_clean_trash_size", -1));
        assertEquals("已清理 11.0 MB 垃圾", result(resultIntent, 7));
    }

    @Test
    public void deepCleanExitGoesHomeOnlyWhenOpenedFromTheNotification() {
        DeepClearActivity plain = Robolectric.buildActivity(DeepClearActivity.class, DeepClearActivity.createIntent()).setup().get();
        // Without from_notify, back only finishes the page.
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        assertNull(shadowOf(plain).getNextStartedActivity());

        Intent fromNotify = DeepClearActivity.createIntent().putExtra("from_notify", true);
        DeepClearActivity notified = Robolectric.buildActivity(DeepClearActivity.class, fromNotify).setup().get();
        notified.onBackPressed();
        Intent home = shadowOf(notified).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // From the notification, back opens MainActivity with CLEAR_TOP and SINGLE_TOP, so an
        // existing home page is brought forward instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
    }
}
