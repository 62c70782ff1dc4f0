package unnamed;

/**
 * What the app gives the ad code once it has set it up (AdSdk.init).
 */
public class AdGlobalConfig {

    public static class Holder {
        public static final AdGlobalConfig INSTANCE = new AdGlobalConfig();
    }

    /** Set once the app has set the ad SDKs up; the built-in position configs are built only then. */
    public interface AdConfigProvider {
    }

    /** The user's start time, for the new-user rule, and where ad events go. */
    public static class Clock {
        private final long startTime;

        public Clock(long startTime) {
            this.startTime = startTime;
        }

        /** The time the user first started the app. */
        public long getFirstStartTime() {
            return startTime;
        }

        public void reportEvent(String key, String event) {
            EventReporter.getInstance().report(key, event);
        }
    }

    public AdConfigProvider configProvider;
    public Clock clock;
}
