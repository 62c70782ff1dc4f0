/*
 * Runs as a started, unbound service that keeps one ongoing battery notification. onStartCommand
 * acts only on the two known action values; for those it builds the notification from the
 * BatteryStateManager and ChargeStateManager singletons and calls startForeground with a fixed id.
 * Any other value, or a null intent, leaves the notification unchanged.
 */
package com.talrobex.function.battery;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.talrobex.function.R;

import unnamed.BatteryStateManager;
import unnamed.ChargeStateManager;

/**
 * Foreground service that shows the battery level and charging state in an ongoing notification.
 * Each intent carrying key_battery_power_change (100 sent from the foreground, 101 from the
 * background) shows it again with the current state.
 */
public class BaseBatteryPowerService extends Service {

    /**
     * One fixed id, so each startForeground call replaces the same notification rather than adding
     * another.
     */
    public static final int NOTIFICATION_ID = 0x6261;
    public static final String CHANNEL_ID = "battery_monitor";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra counts as 0, which matches neither action.
        int action = intent == null ? 0 : intent.getIntExtra("key_battery_power_change", 0);
        if (action == 100 || action == 101) {
            startForeground(NOTIFICATION_ID, buildNotification());
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service on
        // its own.
        return START_NOT_STICKY;
    }

    public Notification buildNotification() {
        Notification.Builder builder;
        // Channels exist from API 26 (O). Creating a channel that already exists does not add a
        // second one, so this runs on each build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.battery_notify_channel), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        BatteryStateManager state = BatteryStateManager.getInstance();
        // A negative level means the level is unknown and selects the title without a number.
        String title = state.level < 0 ? getString(R.string.battery_notify_title_unknown)
                : getString(R.string.battery_notify_title, state.level);
        String text;
        if (!state.charging) {
            text = getString(R.string.battery_status_discharging);
        } else {
            // A missing estimator counts as 0 minutes.
            long minutes = ChargeStateManager.getInstance().estimator == null ? 0L
                    : ChargeStateManager.getInstance().estimator.minutes;
            // For example, 45 minutes formats the minutes string with 45, while 0 falls back to
            // the plain charging text.
            text = minutes > 0 ? getString(R.string.battery_notify_charging_minutes, minutes)
                    : getString(R.string.battery_status_charging);
        }
        // setOngoing keeps the notification from being swiped away while the service is in the
        // foreground.
        return builder.setSmallIcon(android.R.drawable.ic_lock_idle_charging)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .build();
    }
}
