/*
 * Tests of the WeChat clean page, reached the way a user reaches it: the home toolbox tab, then
 * the permission page, then the clean page. Before each test, setup plants files under the WeChat
 * directories plus one outside them. awaitStatus pumps the main looper until the status line
 * changes. One test checks the per-category totals and a cache-only clean. The other test deletes
 * one image from a category detail page and checks that the totals are rescanned when the list
 * page is restarted.
 */
package com.talrobex.battery.business.clean;

import static com.talrobex.battery.PageHelper.file;
import static com.talrobex.battery.PageHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.power.talrobex.R;
import com.talrobex.battery.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class WxCleanActivityTest {

    /**
     * Planted in setup, then checked afterwards for whether they still exist.
     */
    private File cache1, cache2, image1, image2, video, voice, received, other;

    /** Runs the page's background work until its status line shows a finished scan other than before. */
    private static String awaitStatus(android.app.Activity page, String before) throws InterruptedException {
        // Up to 200 rounds with a 25 ms sleep each, about 5 s in all. If the status never changes,
        // the current text is returned so the failing assertion shows what was there.
        for (int i = 0; i < 200; i++) {
            // Runs main-thread work that was posted back from the background scan, so its result
            // reaches the status view.
            ShadowLooper.idleMainLooper();
            String status = text(page, R.id.clean_sdk_status);
            // Both the previous status and the scan-start text are skipped, so a rescan still in
            // progress is not taken for its result.
            if (!status.equals(before) && !status.equals(page.getString(R.string.clean_sdk_scan_start))) {
                return status;
            }
            Thread.sleep(25);
        }
        return text(page, R.id.clean_sdk_status);
    }

    @Before
    public void weChatTree() throws IOException {
        // Granted before each test, so the permission page forwards straight to the clean page
        // without a click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The WeChat files sum to 100 + 200 + 300 + 400 + 1000 + 50 + 500 = 2550 B, and 2550 /
        // 1024 ≈ 2.49, shown as "2.5 KB". The 800 B DCIM file lies outside the WeChat folders and
        // is not counted.
        cache1 = file("tencent/MicroMsg/a1b2/cache/x.dat", 100);
        cache2 = file("Android/data/com.tencent.mm/cache/y.dat", 200);
        image1 = file("tencent/MicroMsg/a1b2/image2/3f/p.jpg", 300);
        image2 = file("tencent/MicroMsg/a1b2/image2/3f/q.jpg", 400);
        video = file("tencent/MicroMsg/a1b2/video/v.mp4", 1000);
        voice = file("tencent/MicroMsg/a1b2/voice2/1/s.amr", 50);
        received = file("tencent/MicroMsg/Download/doc.pdf", 500);
        other = file("DCIM/me.jpg", 800);
    }

    /** The toolbox entry, through the permission page (already granted), to the scanned page. */
    private ActivityController<WxCleanActivity> openFromToolbox() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the toolbox tab. Idling lets the tab's tool list fill in before it is
        // searched.
        main.findViewById(R.id.selector_toolbox).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup tools = main.findViewById(R.id.ll_toolbox_list);
        // Finds the tool by its visible label rather than by its position in the list.
        for (int i = 0; i < tools.getChildCount(); i++) {
            if ("微信清理".equals(((TextView) tools.getChildAt(i)).getText().toString())) {
                tools.getChildAt(i).performClick();
            }
        }
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyPermissionActivity.class.getName(), ask.getComponent().getClassName());
        ApplyPermissionActivity permission = Robolectric.buildActivity(ApplyPermissionActivity.class, ask).setup().get();
        // The permission page is already forwarding during setup, because the permission is held.
        Intent page = shadowOf(permission).getNextStartedActivity();
        assertEquals(WxCleanActivity.class.getName(), page.getComponent().getClassName());
        // Returns the controller, not the activity, so a test can pause, stop and restart the
        // page.
        return Robolectric.buildActivity(WxCleanActivity.class, page).setup();
    }

    @Test
    public void scanSortsWeChatFilesIntoCategoriesAndCleansTheCache() throws Exception {
        WxCleanActivity page = openFromToolbox().get();
        assertEquals("微信清理", text(page, R.id.clean_sdk_title));
        // An empty before value means any finished status counts.
        assertEquals("共发现 2.5 KB", awaitStatus(page, ""));
        ListView list = page.findViewById(R.id.clean_sdk_list);
        assertEquals("缓存垃圾 2 个文件 300 B", list.getItemAtPosition(0));
        assertEquals("图片 2 个文件 700 B", list.getItemAtPosition(1));
        assertEquals("视频 1 个文件 1000 B", list.getItemAtPosition(2));
        assertEquals("语音 1 个文件 50 B", list.getItemAtPosition(3));
        assertEquals("接收的文件 1 个文件 500 B", list.getItemAtPosition(4));
        // The action label carries only the cache size: 100 + 200 = 300 B.
        assertEquals("清理缓存 300 B", text(page, R.id.clean_sdk_action));

        page.findViewById(R.id.clean_sdk_action).performClick();
        // After the cache clean, 2550 − 300 = 2250 B, and 2250 / 1024 ≈ 2.20, shown as "2.2 KB".
        assertEquals("共发现 2.2 KB", awaitStatus(page, "共发现 2.5 KB"));
        assertFalse(cache1.exists());
        assertFalse(cache2.exists());
        for (File kept : new File[]{image1, image2, video, voice, received, other}) {
            assertTrue(kept.getPath(), kept.exists());
        }
        assertEquals("缓存垃圾 0 个文件 0 B", list.getItemAtPosition(0));
        // With nothing left in the cache, the action button is disabled.
        assertFalse(page.findViewById(R.id.clean_sdk_action).isEnabled());
    }

    @Test
    public void aCategoryDetailDeletesTheChosenFilesAndTheTotalsFollowOnReturn() throws Exception {
        ActivityController<WxCleanActivity> controller = openFromToolbox();
        WxCleanActivity page = controller.get();
        String before = awaitStatus(page, "");
        ListView list = page.findViewById(R.id.clean_sdk_list);
        // Row 1 is the image category. The detail intent carries type 1, the same as the row
        // clicked.
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(SpecialCleanDetailTabActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("type", -1));

        // The list page is paused and stopped as it would be behind the detail page, so that
        // restart later runs its return path.
        controller.pause().stop();
        SpecialCleanDetailTabActivity detail = Robolectric.buildActivity(SpecialCleanDetailTabActivity.class, open).setup().get();
        assertEquals("图片", text(detail, R.id.clean_sdk_title));
        assertEquals("图片 2 个文件 700 B", text(detail, R.id.clean_sdk_status));
        ListView files = detail.findViewById(R.id.clean_sdk_list);
        // The detail list order is not fixed, so the test finds the row for q.jpg before selecting
        // it.
        int chosen = "q.jpg 400 B".equals(files.getItemAtPosition(0)) ? 0 : 1;
        shadowOf(files).performItemClick(chosen);
        detail.findViewById(R.id.clean_sdk_action).performClick();
        // The category drops from 700 B to 700 − 400 = 300 B.
        assertEquals("图片 1 个文件 300 B", awaitStatus(detail, "图片 2 个文件 700 B"));
        assertFalse(image2.exists());
        assertTrue(image1.exists());
        assertEquals(1, files.getCount());
        assertEquals("p.jpg 300 B", files.getItemAtPosition(0));

        controller.restart();
        // On restart the page rescans: 2550 − 400 = 2150 B, and 2150 / 1024 ≈ 2.10, shown as "2.1
        // KB". Passing the earlier status makes sure the new one is read.
        assertEquals("共发现 2.1 KB", awaitStatus(page, before));
        assertEquals("图片 1 个文件 300 B", list.getItemAtPosition(1));
    }
}
