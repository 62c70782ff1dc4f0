/*
 * Tests the storage permission page. Its button sends the system permission request, the test
 * answers that request through the activity shadow, and the page then either finishes or, after a
 * second denial, opens the app details settings together with a tips page. Both tests go through
 * requestAndAnswer, which checks the request the page started and then delivers a result in the
 * framework's request-permissions format. On a grant, the shadow application records the
 * permission before the result arrives, so any check of the held permission sees it.
 */
package com.talrobex.function.watchdog.permission.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.talrobex.function.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplyPermissionActivityTest {
    /**
     * One single-permission array serves both to check the outgoing request and to build the
     * answer, so the two always match.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the button and answers the system's request screen. */
    private ApplyPermissionActivity requestAndAnswer(ApplyPermissionActivity activity, int result) {
        activity.findViewById(R.id.btn_grant_permission).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertArrayEquals(STORAGE, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // Only a grant changes the shadow's permission state. A denial leaves the permission
        // unheld, as a real refusal would.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(STORAGE);
        }
        // The result extras mirror the system reply: the requested names together with a parallel
        // results array of one entry.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        return activity;
    }

    @Test
    public void grantClosesThePage() {
        ApplyPermissionActivity activity = Robolectric.buildActivity(ApplyPermissionActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertTrue(requestAndAnswer(activity, PackageManager.PERMISSION_GRANTED).isFinishing());

        // Held already, as on return from the settings screen: the page closes on resume.
        assertTrue(Robolectric.buildActivity(ApplyPermissionActivity.class).setup().get().isFinishing());
    }

    @Test
    public void secondDenialOpensAppDetailsWithStorageTips() throws Exception {
        // The details screen must resolve or the page cannot open it. It is registered here and
        // later compared with filterEquals, which ignores extras.
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.getPackageName(), null));
        OneKeyPermissionActivityTest.resolvable(details);
        // The rationale flag is set to true for storage, so the first denial is treated as one
        // that can still be asked again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        ApplyPermissionActivity activity = Robolectric.buildActivity(ApplyPermissionActivity.class).setup().get();

        requestAndAnswer(activity, PackageManager.PERMISSION_DENIED);
        // Idling 10 ms runs work the page posted after the result. After the first denial nothing
        // has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        requestAndAnswer(activity, PackageManager.PERMISSION_DENIED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        List<Intent> started = new ArrayList<>();
        // Each drained intent is inserted at the front, which turns the newest-first drain into
        // oldest-first order. Index 0 is then the details screen and index 1 is the tips page.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        assertEquals(2, started.size());
        assertTrue(details.filterEquals(started.get(0)));
        Intent tips = started.get(1);
        // The tips intent names the storage permission as type 1000.
        assertEquals(1000, tips.getIntExtra("permission_type", 0));
        // Opening settings does not close the page, so it can react when the user comes back.
        assertFalse(activity.isFinishing());
        // A plain ROM gets the normal tips page, which shows the storage steps for type 1000.
        assertEquals(Arrays.asList("1 点击“权限”", "2 打开“存储”权限"), PermissionTipsActivityTest.shown(PermissionTipsActivityTest.open(tips)));
    }
}
