/*
 * Checks the recommended-app pages against a LocalDataServer that serves files from a fresh
 * temporary folder for each test, with its address passed through a system property. The answers
 * cover the app-list server's app_data.php list, the cloud store's zlhd packages and apps, and the
 * downloaded apk. Each test writes the answers it needs before it opens a page.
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
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.power.talrobex.R;
import com.talrobex.battery.home.MainActivity;
import com.talrobex.framework.view.HintView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.LocalDataServer;
import unnamed.HttpClientProvider;

/** The recommended-app pages on the local replacement of the app-list server and cloud store. */
@RunWith(RobolectricTestRunner.class)
public class AppNecessaryActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LocalDataServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // A new server for each test, over that test's own folder, so answers never carry from one
        // test to another.
        server = new LocalDataServer(folder.getRoot(), 0);
        System.setProperty(HttpClientProvider.SERVER_PROPERTY, server.address());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(HttpClientProvider.SERVER_PROPERTY);
    }

    /**
     * Writes text as the answer for path, making parent folders as needed.
     */
    private void serve(String path, String text) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * An app-list entry whose url ends in apk/<pkg>.apk, the same path serve puts the apk under,
     * so a download gets the served bytes.
     */
    private static String app(String name, String pkg) {
        return "{\"name\":\"" + name + "\",\"packageName\":\"" + pkg + "\",\"url\":\"http://sjapi.example/apk/" + pkg
                + ".apk\",\"size\":2048,\"desc\":\"" + name + " app\"}";
    }

    @Test
    public void toolboxPageListsCloudAndServerAppsAndADownloadStartsTheInstall() throws Exception {
        // com.example.have is installed, so the page must leave it out.
        PackageInfo have = new PackageInfo();
        have.packageName = "com.example.have";
        shadowOf(app.getPackageManager()).installPackage(have);
        serve("apk/com.example.notes.apk", "notes apk");
        serve("cms/sdw/android/zjbb/app_data.php", "{\"data\":[" + app("Have", "com.example.have")
                + "," + app("Notes", "com.example.notes") + "," + app("Third", "com.example.third") + "]}");
        serve("zlhd/packages", "{\"packages\":[\"com.a.music\"]}");
        serve("zlhd/apps", "{\"apps\":[" + cloud("com.a.music", "Music", "Songs") + "]}");

        // The page is reached as users reach it: through the main page's toolbox tab, then the row
        // with that title.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.selector_toolbox).performClick();
        ShadowLooper.idleMainLooper();
        row((ViewGroup) main.findViewById(R.id.ll_toolbox_list), "装机必备").performClick();
        // The page is built from the intent the row click started.
        AppNecessaryActivity page = Robolectric.buildActivity(AppNecessaryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Loading is done once the hint view is hidden.
        waitFor(() -> page.hintView.state == HintView.State.HINDDEN);
        List<String> shown = texts(page);
        // The cloud app shows under the popular tag by its description, and the server app under
        // the recommend tag.
        assertTrue(shown.contains(app.getString(R.string.necessary_tag_popular)));
        assertTrue(shown.contains("Songs"));
        assertTrue(shown.contains(app.getString(R.string.necessary_tag_recommend)));
        assertTrue(shown.contains("Notes"));
        assertFalse(shown.contains("Have"));
        assertFalse(shown.contains("Third"));   // one app at most on this page

        // The download needs a second step: the confirm dialog's OK button.
        row((ViewGroup) page.findViewById(R.id.necessary_list), "Notes").findViewById(R.id.app_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        // The install intent comes only after the download, so the test waits for it.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk lands in the app's external downloads folder under its package name, holding the
        // served bytes.
        File apk = new File(page.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "com.example.notes.apk");
        assertEquals("notes apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void managePageListsCloudAppsFirstWithoutCleanersAndServerDuplicates() throws Exception {
        // The cloud store lists a cleaner, and also notes, which the app-list server has too.
        serve("zlhd/packages", "{\"packages\":[\"com.a.cleaner\",\"com.a.music\",\"com.example.notes\"]}");
        serve("zlhd/apps", "{\"apps\":[" + cloud("com.a.music", "Music", "Songs") + "," + cloud("com.a.cleaner", "Cleaner", "手机清理")
                + "," + cloud("com.example.notes", "Notes", "Notes")  + "]}");
        serve("cms/sdw/android/zjbb/app_data.php", "{\"data\":[" + app("Notes", "com.example.notes")
                + "," + app("Video", "com.example.video") + "]}");

        AppManageActivity page = Robolectric.buildActivity(AppManageActivity.class, AppManageActivity.createIntent()).setup().get();
        waitFor(() -> page.hintView.state == HintView.State.HINDDEN);
        // Tag headers have no task and are named by title; app items are named by package.
        List<String> titles = page.adapter.items.stream().map(i -> i.task == null ? i.title : i.task.packageName)
                .collect(Collectors.toList());
        // Cloud apps come first under the popular tag, without the cleaner. The server list
        // follows, with notes left out because the cloud already has it.
        assertEquals(List.of(app.getString(R.string.necessary_tag_popular), "com.a.music", "com.example.notes",
                app.getString(R.string.necessary_tag_recommend), "com.example.video"), titles);
        assertTrue(texts(page).contains("Songs"));

        // The uninstall and apk-manage entries each open their own page.
        page.findViewById(R.id.item_app_uninstall).performClick();
        assertEquals(AppUninstallActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.item_apk_manage).performClick();
        assertEquals(InstallPkgCleanActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A cloud-store entry with an empty icon and one apk of size 4096, using the same apk path
     * scheme as app.
     */
    private static String cloud(String pkg, String name, String desc) {
        return "{\"packageName\":\"" + pkg + "\",\"name\":\"" + name + "\",\"desc\":\"" + desc
                + "\",\"icon\":\"\",\"apks\":[{\"url\":\"http://sjapi.example/apk/" + pkg + ".apk\",\"size\":4096}]}";
    }

    @Test
    public void unreachableServersGiveTheEmptyList() throws Exception {
        // The server is stopped before the page opens, so both sources fail.
        server.stop();
        AppNecessaryActivity page = Robolectric.buildActivity(AppNecessaryActivity.class).setup().get();
        // A failed load ends in the EMPTY state, with the empty text and no items.
        waitFor(() -> page.hintView.state == HintView.State.EMPTY);
        assertTrue(texts(page).contains(app.getString(R.string.necessary_empty)));
        assertTrue(page.adapter.items.isEmpty());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("zlhd error")));   // the fallback ran
    }
}
