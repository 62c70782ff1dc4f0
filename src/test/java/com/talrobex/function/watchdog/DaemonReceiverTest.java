package com.talrobex.function.watchdog;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talrobex.function.watchdog.receiver.DaemonReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DaemonReceiverTest {

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void registeredReceiverReportsTheActionItGets() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_POWER_CONNECTED).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(logged("alive " + Intent.ACTION_POWER_CONNECTED));
    }

    @Test
    public void intentWithoutActionIsANativeWakeUp() {
        new DaemonReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        assertTrue(logged("alive native"));
    }
}
