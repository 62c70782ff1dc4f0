/*
 * Robolectric tests that drive the trash-clean page end to end. With storage permission granted,
 * the page scans files planted through PageHelper.file, shows the total and category rows, deletes
 * the junk on the action click, finishes and starts the result page with the freed size. Without
 * the permission, the page finishes at once and starts the permission page. Granting there
 * relaunches the scan page with a jump flag, and back there opens home. Background work is awaited
 * by polling with waitFor.
 */
package com.talrobex.battery.business.clean;

import static com.talrobex.battery.PageHelper.file;
import static com.talrobex.battery.PageHelper.text;
import static com.talrobex.battery.PageHelper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.power.talrobex.R;
import com.talrobex.battery.business.result.CommonResultActivity;
import com.talrobex.battery.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.AdCache;

@RunWith(RobolectricTestRunner.class)
public class TrashCleanActivityTest {

    /**
     * The Robolectric application, used to grant permissions, to read started activities and to
     * find the app's own cache directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void scanFindsTheJunkAndCleanDeletesItThenTheResultShowsTheSize() throws Exception {
        // The permission must be granted before the page is built, or the page finishes and opens
        // the permission page instead, as the second test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File storage = Environment.getExternalStorageDirectory();
        // Junk sizes sum to 3000 + 1000 + 500 + 500 + 200 = 5200 B, and 5200 / 1024 ≈ 5.08, shown
        // as "5.1 KB". One file sits in the app's own cache directory rather than in external
        // storage.
        File[] junk = {file(storage, "Download/old.apk", 3000), file(storage, "logs/app.log", 1000),
                file(storage, "tmp/x.tmp", 500), file(storage, "Android/data/com.other/cache/c.bin", 500),
                file(app.getCacheDir(), "img/1.bin", 200)};
        // A music file that the scan must not count and the clean must not delete.
        File music = file(storage, "Music/song.mp3", 700);

        TrashCleanActivity page = Robolectric.buildActivity(TrashCleanActivity.class, TrashCleanActivity.createIntent()).setup().get();
        // The scan runs off the main thread, so the test polls until the status line carries the
        // finished prefix before reading the total.
        waitFor(() -> text(page, R.id.clean_sdk_status).startsWith("共发现"));
        assertEquals("共发现 5.1 KB", text(page, R.id.clean_sdk_status));
        // Row 2 holds only app.log, and its 1000 B stays in bytes because it is below 1024.
        assertEquals("日志文件 1 个文件 1000 B", ((ListView) page.findViewById(R.id.clean_sdk_list)).getItemAtPosition(2));

        page.findViewById(R.id.clean_sdk_action).performClick();
        // Cleaning is asynchronous, so the test waits for a started activity. Peek leaves it
        // queued for the getNextStartedActivity call that follows.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent result = shadowOf(page).getNextStartedActivity();
        for (File file : junk) {
            assertFalse(file.getPath(), file.exists());
        }
        assertTrue(music.exists());
        assertTrue(page.isFinishing());
        assertEquals(CommonResultActivity.class.getName(), result.getComponent().getClassName());
        // The clean page opens the result page with page type 1. ResultFlowTest opens it with the
        // same type.
        assertEquals(1, result.getIntExtra("extra_page_type", -1));

        // Without the preloaded ad, the result animation goes straight on to the common result.
        AdCache.Holder.INSTANCE.cachedAds.clear();
        // The captured intent is reused unchanged, so the result page gets the same 5200 B and
        // shows "5.1 KB" again.
        CommonResultActivity resultPage = Robolectric.buildActivity(CommonResultActivity.class, result).setup().get();
        assertEquals("已清理 5.1 KB 垃圾", text(resultPage, R.id.tv_result_text));
    }

    @Test
    public void withoutStoragePermissionThePermissionPageComesFirstThenTheScan() {
        // No permission is granted in this test, so the page finishes right after setup and leaves
        // the permission intent queued.
        TrashCleanActivity page = Robolectric.buildActivity(TrashCleanActivity.class, TrashCleanActivity.createIntent()).setup().get();
        assertTrue(page.isFinishing());
        Intent ask = shadowOf(page).getNextStartedActivity();
        assertEquals(ApplyPermissionActivity.class.getName(), ask.getComponent().getClassName());

        ApplyPermissionActivity permission = Robolectric.buildActivity(ApplyPermissionActivity.class, ask).setup().get();
        TextView grant = permission.findViewById(R.id.clean_sdk_action);
        assertEquals("授予权限", grant.getText().toString());
        // Clicking only records the request. Robolectric does not answer it, so the test grants
        // the permission and calls onRequestPermissionsResult itself with code 1.
        grant.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(permission).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(permission.isFinishing());
        Intent scan = shadowOf(permission).getNextStartedActivity();
        assertEquals(TrashCleanActivity.class.getName(), scan.getComponent().getClassName());
        // The relaunch carries extra_key_jump set to true.
        assertTrue(scan.getBooleanExtra("extra_key_jump", false));

        TrashCleanActivity again = Robolectric.buildActivity(TrashCleanActivity.class, scan).setup().get();
        // With the permission now granted, the relaunched page stays open and shows its title.
        assertFalse(again.isFinishing());
        assertEquals("垃圾清理", text(again, R.id.clean_sdk_title));
    }

    @Test
    public void backOnThePermissionPageGoesHome() {
        // A page built without createIntent still hands off to the permission page when the
        // permission is missing.
        Intent ask = shadowOf(Robolectric.buildActivity(TrashCleanActivity.class).setup().get()).getNextStartedActivity();
        ApplyPermissionActivity permission = Robolectric.buildActivity(ApplyPermissionActivity.class, ask).setup().get();
        permission.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(permission).getNextStartedActivity().getComponent().getClassName());
    }
}
