/*
 * Drives the uninstall and APK-clean pages in Robolectric against packages, usage stats and files
 * the test creates itself. install registers a fake package whose APK is a zero-filled file of the
 * given size, and whose usage record pins first, last and last-used time to one timestamp, so the
 * page's size and launch-time sorts see known values. Each test builds its page, waits for the
 * background load, acts through real clicks and broadcasts, then leaves through back and destroy.
 */
package com.talrobex.battery.business.app;

import static com.talrobex.battery.PageHelper.row;
import static com.talrobex.battery.PageHelper.texts;
import static com.talrobex.battery.PageHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import com.power.talrobex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

/** The uninstall and APK clean pages on packages and files set up in Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class AppToolsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * size is the APK byte count; installed and used are epoch milliseconds for firstInstallTime
     * and for the usage timestamps.
     */
    private void install(String pkg, String label, int flags, int size, long installed, long used) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installed;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        // The APK is named after the package in the cache dir, so each package gets its own file,
        // and sourceDir points at it so its length is the app size.
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        Files.write(apk.toPath(), new byte[size]);
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        // One INTERVAL_BEST record per package, with the same timestamp as first, last and
        // last-used time.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(used)
                        .setLastTimeStamp(used).setLastTimeUsed(used).build());
    }

    private static List<String> names(AppUninstallActivity page) {
        return page.apps.stream().map(app -> app.name).collect(Collectors.toList());
    }

    @Test
    public void uninstallPageSortsUserAppsAndDropsRemovedOnes() throws Exception {
        long now = System.currentTimeMillis();
        // Install times are 30, 20 and 2 days ago, last use 1, 10 and 5 days ago, sizes 300, 900
        // and 100 bytes; the system-flagged app must never be listed.
        install("com.example.old", "Old", 0, 300, now - 30 * DAY, now - DAY);
        install("com.example.big", "Big", 0, 900, now - 20 * DAY, now - 10 * DAY);
        install("com.example.new", "New", 0, 100, now - 2 * DAY, now - 5 * DAY);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM, 50, now, now);

        ActivityController<AppUninstallActivity> controller = Robolectric.buildActivity(AppUninstallActivity.class,
                AppUninstallActivity.createIntent()).setup();
        AppUninstallActivity page = controller.get();
        waitFor(() -> !page.apps.isEmpty());
        // The default order is newest install first: New (2 days) before Big (20) before Old (30),
        // with System left out.
        assertEquals(List.of("New", "Big", "Old"), names(page));
        page.findViewById(R.id.sort_size).performClick();
        // The size sort is largest first: 900, 300, 100.
        assertEquals(List.of("Big", "Old", "New"), names(page));
        page.findViewById(R.id.sort_launch_time).performClick();
        // The launch-time sort puts the longest unused first: Big was last used 10 days ago, New
        // 5, Old 1. Picking it logs the frequency choice.
        assertEquals(List.of("Big", "New", "Old"), names(page));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("uninstall: frequency")));

        row((ViewGroup) page.findViewById(R.id.uninstall_list), "Big").findViewById(R.id.uninstall_button).performClick();
        // The uninstall button does not remove anything itself; it hands off an ACTION_DELETE
        // intent with a package: URI.
        Intent delete = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.big", delete.getDataString());
        // Only the PACKAGE_REMOVED broadcast makes the page drop the row, and the wait covers the
        // list being rebuilt.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.big")));
        waitFor(() -> page.apps.size() == 2);
        assertFalse(texts(page).contains("Big"));
        leave(controller);
    }

    /** Back, then the page is destroyed: its lists release their views. */
    private static void leave(ActivityController<?> controller) {
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void apkCleanListsApkFilesWithInstalledStateAndDeletesChecked() throws Exception {
        // ours is a real package copy, broken is 10 zero bytes that cannot be parsed, and
        // notes.txt has no .apk suffix, so exactly two entries are expected.
        File storage = Environment.getExternalStorageDirectory();
        File ours = new File(storage, "Download/ours.apk");
        File broken = new File(storage, "a/b/broken.apk");
        ours.getParentFile().mkdirs();
        broken.getParentFile().mkdirs();
        Files.copy(Paths.get("target/resources.ap_"), ours.toPath());   // this app's own package
        Files.write(broken.toPath(), new byte[10]);
        Files.write(new File(storage, "notes.txt").toPath(), new byte[10]);

        ActivityController<InstallPkgCleanActivity> controller = Robolectric.buildActivity(InstallPkgCleanActivity.class,
                InstallPkgCleanActivity.createIntent(app)).setup();
        InstallPkgCleanActivity page = controller.get();
        waitFor(() -> page.entries.size() == 2);
        List<String> shown = texts(page);
        // A parsable APK shows its label and an unparsable one its file name, and both installed
        // states must appear.
        assertTrue(shown.contains(app.getString(R.string.app_name)));
        assertTrue(shown.contains("broken.apk"));
        assertTrue(shown.contains(app.getString(R.string.apk_installed)));
        assertTrue(shown.contains(app.getString(R.string.apk_not_installed)));

        // Only the ticked file is deleted, from disk and from the list; ours stays.
        row((ViewGroup) page.findViewById(R.id.pkg_list), "broken.apk").findViewById(R.id.pkg_check).performClick();
        page.findViewById(R.id.pkg_delete).performClick();
        assertFalse(broken.exists());
        assertTrue(ours.exists());
        assertEquals(1, page.entries.size());
        assertFalse(texts(page).contains("broken.apk"));
        leave(controller);
    }
}
