package com.talrobex.function.messagebox.server;

import android.app.Notification;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.talrobex.function.messagebox.MessageBoxStore;

/**
 * The message box's notification listener: while the box is on, each notification another app
 * posts that the user could swipe away is kept in the box's store and removed from the bar.
 */
public abstract class BaseMonitorNotificationService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        if (!MessageBoxStore.isEnabled() || getPackageName().equals(sbn.getPackageName()) || !sbn.isClearable()) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        MessageBoxStore.add(new MessageBoxStore.Message(appName(sbn.getPackageName()),
                text(extras.getCharSequence(Notification.EXTRA_TITLE)),
                text(extras.getCharSequence(Notification.EXTRA_TEXT)), sbn.getPostTime()));
        cancelNotification(sbn.getKey());
    }

    /** The app's label, or the package name when it cannot be read. */
    private String appName(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    private static String text(CharSequence text) {
        return text == null ? "" : text.toString();
    }
}
