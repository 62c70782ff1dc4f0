/*
 * Holds two broadcast receivers that turn package broadcasts and alarm broadcasts into
 * EventReporter reports. The single shared instance lives in Holder and is created when that
 * nested class is first used. The receivers report nothing until something registers them.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Reports apps installed and removed while the main page is open, and its install reminders. */
public class InstallMonitor {

    public static class Holder {
        public static final InstallMonitor INSTANCE = new InstallMonitor();
    }

    public final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than ACTION_PACKAGE_ADDED counts as "removed", so this receiver
            // reports any other action it receives as a removal.
            String event = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ? "added" : "removed";
            // The package name is the data URI's scheme-specific part, so "package:abc" gives
            // "abc"; a missing URI reports an empty name instead of throwing.
            EventReporter.getInstance().report("package_" + event, intent.getData() == null ? "" : intent.getData().getSchemeSpecificPart());
        }
    };

    public final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EventReporter.getInstance().report("install", "alarm");
        }
    };
}
