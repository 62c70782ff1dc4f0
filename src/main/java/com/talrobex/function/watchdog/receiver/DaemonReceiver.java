package com.talrobex.function.watchdog.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.AdLogger;
import unnamed.GeneralPostAdImpl;
import unnamed.WatchdogReporter;

/**
 * Every broadcast received here is passed to WatchdogReporter as an alive signal, labelled with
 * its action.
 */
public class DaemonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AdLogger.debug("DaemonReceiver", "alive receive " + action);
        // An intent without an action is reported as a native wake-up
        WatchdogReporter.onAlive(TextUtils.isEmpty(action) ? "native" : action);
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            GeneralPostAdImpl.onUserPresent();
        }
    }
}
