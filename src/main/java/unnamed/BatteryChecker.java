package unnamed;

/**
 * Holder of the callback wrapper a BatteryMonitor hands to its poller.
 */
public final class BatteryChecker {

    private BatteryChecker() {
    }

    /** Wraps a monitor as the callback of its poller; this version only builds it. */
    public static class NotifierCallbackWrapper {
        public NotifierCallbackWrapper(BatteryMonitor monitor) {
        }
    }
}
