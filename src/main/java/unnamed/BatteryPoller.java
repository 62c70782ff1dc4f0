package unnamed;

import android.content.Context;

/**
 * The notifier a BatteryMonitor builds for itself and keeps as its poller. Nothing in this version
 * starts a poll, so the monitor, context and callback it is built with are not kept.
 */
public class BatteryPoller extends Notifier {

    public BatteryPoller(Context context, BatteryMonitor monitor, BatteryChecker.NotifierCallbackWrapper callback) {
    }
}
