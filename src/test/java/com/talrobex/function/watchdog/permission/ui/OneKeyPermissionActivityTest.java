/*
 * Walks the one-key permission flow step by step. A host activity starts the flow through
 * AbsOneKeyPermissionActivity.start, and the started intent is built into the brand-specific
 * subclass. Each step is then observed through the pages the activity starts for a result and
 * through the status text of every list row. Shadows of system properties, resolvable intents,
 * secure settings and the power manager set the device conditions that each step reads. started
 * drains the recorded pages, so every call returns only what the previous action opened.
 */
package com.talrobex.function.watchdog.permission.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.function.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneKeyPermissionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Makes the screen the intent names resolve, as on a device that has it. */
    static void resolvable(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "com.android.settings.Screen";
        // The resolve info is registered for this exact intent, so only an equal intent resolves;
        // any other screen still finds no activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private AbsOneKeyPermissionActivity open(String src) throws ClassNotFoundException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start takes the src key. The page it launches from the host is read back and built by
        // the shared helper.
        AbsOneKeyPermissionActivity.start(host, src);
        AbsOneKeyPermissionActivity activity = (AbsOneKeyPermissionActivity) PermissionTipsActivityTest.open(shadowOf(host).getNextStartedActivity());
        // Pages opened during creation are drained here, so the next started call in a test sees
        // only those opened by the next action.
        started(activity);
        return activity;
    }

    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.permission_list);
        // The list is measured and laid out at a fixed 1000x2000, so the layout manager has a view
        // for each position. findViewByPosition returns null for rows that were never laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            texts.add(((TextView) row.findViewById(R.id.tv_permission_status)).getText().toString());
        }
        return texts;
    }

    private List<String> texts(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(app.getString(id));
        }
        return texts;
    }

    /** Pages started since the last call, oldest first. */
    private static List<String> started(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        List<String> pages = new ArrayList<>();
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            // The page is named by the class name after the last dot, or by the action when there
            // is no component. For example, com.huawei.systemmanager.mainscreen.MainScreenActivity
            // becomes MainScreenActivity.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName().replaceAll(".*\\.", "") : intent.getAction();
            // A request code of zero or more is shown after the name, as in "MainScreenActivity
            // 100". A negative code marks a page opened without asking for a result, and it is
            // shown with its tips type instead, as in "HuaweiPermissionTipsActivity tips 1002".
            pages.add(0, started.requestCode >= 0 ? name + " " + started.requestCode
                    : name + " tips " + intent.getIntExtra("permission_type", 0));
        }
        return pages;
    }

    @Test
    public void huaweiChainWalksTheStepsInOrderAndRowsFollowTheResults() throws Exception {
        // The EMUI version property is set before the page opens, and the page that opens is then
        // the Huawei subclass.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_4.0");
        Intent mainScreen = new Intent().setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.mainscreen.MainScreenActivity"));
        // Only these three screens resolve. The startup list is left out on purpose, so the chain
        // has to fall back to the main screen.
        resolvable(mainScreen);
        resolvable(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        resolvable(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + app.getPackageName())));
        AbsOneKeyPermissionActivity activity = open("src_clean");

        assertTrue(activity instanceof HuaweiOkpActivity);
        assertEquals(app.getString(R.string.okp_title_src_clean), ((TextView) activity.findViewById(R.id.tv_permission_open)).getText().toString());
        // Huawei drops the cooling row.
        assertEquals(texts(R.string.okp_trash_clean_permission_denied, R.string.okp_notification_clean_permission_denied,
                R.string.okp_deep_clean_permission_denied), rows(activity));

        // The startup list does not resolve, so the main screen is opened with its tips.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(Arrays.asList("MainScreenActivity 100", "HuaweiPermissionTipsActivity tips 1002"), started(activity));

        // Returning from the main screen, even with a cancelled result, raises a dialog, and its
        // right button is the answer given here.
        shadowOf(activity).receiveResult(mainScreen, Activity.RESULT_CANCELED, null);
        ShadowDialog dialog = shadowOf(ShadowDialog.getLatestDialog());
        dialog.clickOn(R.id.btn_dialog_right);
        // Auto-start confirmed; high power has no row on Huawei, so notification access comes next.
        assertEquals(Arrays.asList(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS + " 103", "HuaweiPermissionTipsActivity tips 1001"), started(activity));
        // Once auto-start is confirmed, the first row switches to granted.
        assertEquals(app.getString(R.string.okp_trash_clean_permission_grant), rows(activity).get(0));

        // Listing the app's listener in enabled_notification_listeners is what makes notification
        // access count as held. The result below is RESULT_CANCELED, yet the row still turns
        // granted, so the row follows this setting and not the result code.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, "com.talrobex.function.watchdog.notification.NotificationService").flattenToString());
        shadowOf(activity).receiveResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), Activity.RESULT_CANCELED, null);
        // The next step asks to ignore battery optimisation with request code 102, and no tips
        // page comes with it.
        assertEquals(Arrays.asList(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS + " 102"), started(activity));
        assertEquals(app.getString(R.string.okp_notification_clean_permission_grant), rows(activity).get(1));

        // The power manager shadow reports the app as exempt before the result arrives, which
        // turns the deep-clean row granted.
        shadowOf((PowerManager) app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(activity).receiveResult(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + app.getPackageName())), Activity.RESULT_OK, null);
        assertEquals(texts(R.string.okp_trash_clean_permission_grant, R.string.okp_notification_clean_permission_grant,
                R.string.okp_deep_clean_permission_grant), rows(activity));
        // When all three rows are granted, the header switches to the success text.
        assertEquals(app.getString(R.string.okp_open_permission_success), ((TextView) activity.findViewById(R.id.tv_permission_open)).getText().toString());

        // All granted: the button finishes the page.
        activity.findViewById(R.id.btn_next).performClick();
        // With every step granted, the next button finishes the page instead of opening another
        // screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void plainRomPassesStepsWithoutScreensAndBackAsksBeforeLeaving() throws Exception {
        // No EMUI property is set, so this opens the normal subclass, which shows a cooling row in
        // place of the deep-clean row.
        AbsOneKeyPermissionActivity activity = open("src_icon");

        assertTrue(activity instanceof NormalOkpActivity);
        assertEquals(texts(R.string.okp_trash_clean_permission_denied, R.string.okp_cooling_permission_denied,
                R.string.okp_notification_clean_permission_denied), rows(activity));

        // No brand screens and no settings screen resolves: nothing opens, only the flag-kept rows pass.
        activity.findViewById(R.id.btn_next).performClick();
        assertTrue(started(activity).isEmpty());
        // The trash and cooling rows pass on their own, while notification access stays denied
        // because its settings screen does not resolve.
        assertEquals(texts(R.string.okp_trash_clean_permission_grant, R.string.okp_cooling_permission_grant,
                R.string.okp_notification_clean_permission_denied), rows(activity));

        // Back does not leave at once: it shows a dialog. Its right button keeps the page open,
        // and its left button finishes it.
        activity.onBackPressed();
        ShadowDialog dialog = shadowOf(ShadowDialog.getLatestDialog());
        dialog.clickOn(R.id.btn_dialog_right);
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.btn_dialog_left);
        assertTrue(activity.isFinishing());
    }
}
