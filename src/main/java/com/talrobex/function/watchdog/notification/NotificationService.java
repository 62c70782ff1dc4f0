/*
 * A notification listener service that records a "notification" event through WatchdogReporter
 * once the system connects it. Posted and removed notifications are only passed on to the
 * superclass, so connecting is the one event it acts on.
 */
package com.talrobex.function.watchdog.notification;

import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.annotation.RequiresApi;

import unnamed.WatchdogReporter;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationService extends NotificationListenerService {
    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        WatchdogReporter.logEvent("notification");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }
}
