/*
 * Exercises the notification clean end to end with a real MonitorNotificationService over
 * Robolectric's listener shadow. post builds a notification, adds it to the shadow's active list
 * and hands it to onNotificationPosted. clean walks from the list page through the clearing page
 * and back to the list page, whose result area then holds a result fragment. target resolves a
 * started intent without consuming it, so a later getNextStartedActivity still returns it.
 * MessageBoxStore holds the kept notifications and the on/off switch that the pages and the
 * service read.
 */
package com.talrobex.battery.business.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.power.talrobex.R;
import com.talrobex.battery.business.result.fragment.CommonResultFragment;
import com.talrobex.battery.business.result.fragment.ScreenAdFragment;
import com.talrobex.function.messagebox.MessageBoxStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.time.Duration;

import unnamed.AdCache;

/** The notification clean: the box switched on, the listener keeping notifications, the list, the clean, the result. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCleanTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MonitorNotificationService service;
    /**
     * The service's shadow, which holds the active notifications the service reads and removes.
     */
    private ShadowNotificationListenerService bar;

    @Before
    public void setUp() {
        // Clears the shared ad cache, so only the ad test has a cached ad.
        AdCache.Holder.INSTANCE.cachedAds.clear();
        service = Robolectric.buildService(MonitorNotificationService.class).create().get();
        bar = Shadow.extract(service);
        // Only com.example.chat is installed, labelled Chat, so its rows show the label while
        // other packages show their package name.
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(chat);
    }

    private void post(String pkg, int id, String title, boolean ongoing) {
        Notification notification = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText(title + " text").setOngoing(ongoing).build();
        // The post time is 1000 ms times the id, so a higher id is a newer notification.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 0, 0, notification,
                Process.myUserHandle(), null, 1000L * id);
        // The shadow gets the notification before the callback, so the active list afterwards
        // shows what the service left behind.
        bar.addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
    }

    /** The started intent's page as the manifest resolves it. */
    private String target(Activity page) {
        // peekNextStartedActivity leaves the intent queued, and resolving it through the package
        // manager checks that it names a declared activity.
        return app.getPackageManager().resolveActivity(shadowOf(page).peekNextStartedActivity(), 0).activityInfo.name;
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent, int seconds) {
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        // seconds is how long the main looper runs after setup, for delays and animations; 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return activity;
    }

    /** Cleans from the list page through the clearing page, and returns the list page showing the result. */
    private MessageListActivity clean(MessageListActivity list) {
        list.findViewById(R.id.message_list_clean).performClick();
        assertTrue(list.isFinishing());
        assertEquals(MessageBoxClearActivity.class.getName(), target(list));
        // The clearing page runs for two seconds before it starts the list page again.
        MessageBoxClearActivity clear = open(MessageBoxClearActivity.class, shadowOf(list).getNextStartedActivity(), 2);
        assertEquals(MessageListActivity.class.getName(), target(clear));
        return open(MessageListActivity.class, shadowOf(clear).getNextStartedActivity(), 0);
    }

    private static Fragment result(MessageListActivity list) {
        assertEquals(View.VISIBLE, list.findViewById(R.id.message_result_layout).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.message_list_layout).getVisibility());
        return list.getSupportFragmentManager().findFragmentById(R.id.message_result_layout);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void access(String listeners) {
        // Writes the enabled_notification_listeners secure setting; an entry of package/class
        // grants this app's listener.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", listeners);
    }

    @Test
    public void theOpenPageAsksForAccessThenSwitchesTheBoxOnAndOpensTheList() {
        // NotificationManagerCompat keeps the last listener list it read while the setting is unset.
        access("");
        ActivityController<MessageBoxOpenActivity> controller =
                Robolectric.buildActivity(MessageBoxOpenActivity.class, MessageBoxOpenActivity.createIntent()).setup();
        controller.get().findViewById(R.id.message_box_open_button).performClick();
        // Without access, the button only sends the user to the listener settings, and the box
        // stays off.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        assertFalse(MessageBoxStore.isEnabled());

        access(app.getPackageName() + "/" + MonitorNotificationService.class.getName());
        // Pausing and resuming runs the access check again, which now switches the box on and
        // moves on to the list.
        controller.pause().resume();
        assertTrue(MessageBoxStore.isEnabled());
        assertEquals(MessageListActivity.class.getName(), target(controller.get()));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void theListenerKeepsOtherAppsClearableNotificationsOnlyWhileTheBoxIsOn() {
        // With the box off, a notification is neither stored nor removed from the bar.
        post("com.example.chat", 1, "off", false);
        assertTrue(MessageBoxStore.getAll().isEmpty());
        assertEquals(1, service.getActiveNotifications().length);

        MessageBoxStore.setEnabled(true);
        // With the box on, only a clearable notification from another app is kept; the ongoing one
        // and this app's own are left alone.
        post("com.example.chat", 2, "kept", false);
        post("com.example.music", 3, "playing", true);
        post(app.getPackageName(), 4, "own", false);
        assertEquals(1, MessageBoxStore.getAll().size());
        assertEquals("kept", MessageBoxStore.getAll().get(0).title);
        StatusBarNotification[] left = service.getActiveNotifications();
        // The active list keeps 1, 3 and 4 in posting order; only the kept id 2 is gone.
        assertEquals("1 3 4", left[0].getId() + " " + left[1].getId() + " " + left[2].getId());
    }

    @Test
    public void keptNotificationsAreListedThenCleanedToTheResult() {
        MessageBoxStore.setEnabled(true);
        post("com.example.chat", 1, "Hello", false);
        post("com.example.mail", 2, "Invoice", false);
        MessageListActivity list = open(MessageListActivity.class, MessageListActivity.createFromBoxIntent(false), 0);
        ListView rows = list.findViewById(R.id.message_list);
        assertEquals(2, rows.getAdapter().getCount());
        // Row 0 is the newest: mail, posted at 2000 ms, shown by package name because it is not
        // installed.
        View newest = rows.getAdapter().getView(0, null, rows);
        assertEquals("com.example.mail Invoice Invoice text", text(newest, R.id.message_item_app) + " "
                + text(newest, R.id.message_item_title) + " " + text(newest, R.id.message_item_text));
        View older = rows.getAdapter().getView(1, null, rows);
        assertEquals("Chat", text(older, R.id.message_item_app));
        // The time column formats the post time as MM-dd HH:mm; chat's post time is 1000 ms.
        assertEquals(DateFormat.format("MM-dd HH:mm", 1000L).toString(), text(older, R.id.message_item_time));

        MessageListActivity done = clean(list);
        assertTrue(MessageBoxStore.getAll().isEmpty());
        // The list page comes back with the number cleaned, 2, in clean_msg_count.
        assertEquals(2, done.getIntent().getIntExtra("clean_msg_count", -1));
        assertTrue(done.findViewById(R.id.message_list_clean).isEnabled());
        Fragment shown = result(done);
        assertTrue(shown instanceof CommonResultFragment);
        assertEquals("已清理 2 条通知", text(shown.getView(), R.id.tv_result_text));
    }

    @Test
    public void anEmptyBoxShowsItsEmptyTextAndCleansThroughTheResultAnimation() {
        MessageListActivity list = open(MessageListActivity.class, MessageListActivity.createFromBoxIntent(false), 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.message_list_empty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.message_list).getVisibility());

        MessageListActivity done = clean(list);
        // Only the result animation (ResultAnimFragment) turns the list off; it runs to its end as
        // the page comes up and moves on to the common result.
        assertFalse(done.findViewById(R.id.message_list_clean).isEnabled());
        assertTrue(result(done) instanceof CommonResultFragment);
    }

    @Test
    public void aCachedAdShowsBeforeTheResultAndBackLeavesItForTheResult() {
        // Preloading with a bare activity and idling the looper puts an interstitial for this slot
        // in the cache.
        AdCache.Holder.INSTANCE.preloadInterstitial(Robolectric.buildActivity(Activity.class).setup().get(), "notification_clean_chaping");
        shadowOf(Looper.getMainLooper()).idle();
        // With a count of 3, this intent opens the page at its result, where the cached ad comes
        // first.
        Intent intent = MessageListActivity.createFromBoxIntent(true).putExtra("clean_msg_count", 3);
        MessageListActivity done = open(MessageListActivity.class, intent, 0);
        assertTrue(result(done) instanceof ScreenAdFragment);
        // Back dismisses the ad in favour of the common result and keeps the page open.
        done.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result(done) instanceof CommonResultFragment);
        assertFalse(done.isFinishing());
    }
}
