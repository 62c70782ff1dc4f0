/*
 * Drives background entry points directly and checks each one through the `logged` log helper. The
 * entry points are a broadcast addressed to the app package, a direct receiver call with an empty
 * intent, a listener connection callback, and an analytics set-up that hands its work to a helper
 * service.
 */
package com.talrobex.function.watchdog;

import static com.talrobex.battery.PageHelper.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talrobex.battery.service.UmengInitHelperService;
import com.talrobex.function.watchdog.notification.NotificationService;
import com.talrobex.function.watchdog.receiver.DaemonReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StatsInitializer;
import unnamed.UmengInitializer;

@RunWith(RobolectricTestRunner.class)
/** The background parts: the daemon receiver, the watchdog listener and the analytics set-up. */
public class BackgroundPartsTest {

    @Test
    public void registeredReceiverReportsTheActionItGets() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_POWER_CONNECTED).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // The broadcast is only queued, so the main looper is idled to deliver it before the log
        // is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(logged("alive " + Intent.ACTION_POWER_CONNECTED));
    }

    @Test
    public void intentWithoutActionIsANativeWakeUp() {
        // The intent is built with no action, so it carries no action string, and the receiver
        // logs it as "native".
        new DaemonReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        assertTrue(logged("alive native"));
    }

    @Test
    public void watchdogListenerReportsItsConnection() {
        Robolectric.buildService(NotificationService.class).create().get().onListenerConnected();
        assertTrue(logged("notification"));
    }

    @Test
    public void pagesHaveAnalyticsSetUpWithTheManifestChannel() {
        // Clearing the static channel first means the final assertion can only pass if this run
        // set it.
        UmengInitializer.initializedChannel = null;
        StatsInitializer.init();
        // StatsInitializer.init starts the helper service rather than doing the set-up itself. The
        // started intent is read back here.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UmengInitHelperService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services, so the helper is built with the captured
        // intent, and creating it performs the set-up with the manifest channel.
        Robolectric.buildService(UmengInitHelperService.class, started).create();
        assertEquals("official", UmengInitializer.initializedChannel);
    }
}
