/*
 * Notification listener built on the base monitor service. Once the system connects it, it reports
 * the notification permission as granted.
 */
package com.talrobex.battery.business.clean;

import com.talrobex.function.messagebox.server.BaseMonitorNotificationService;

import unnamed.WatchdogReporter;

public class MonitorNotificationService extends BaseMonitorNotificationService {
    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        WatchdogReporter.onPermissionGranted("notification");
    }

}
