package unnamed;

import android.util.Log;

/**
 * Sets analytics up. The app keeps no analytics service (README): init records the channel it
 * was given and writes it to the log, as every event is.
 */
public class UmengInitializer {

    public static String initializedChannel;

    public UmengConfig config;

    public void init() {
        initializedChannel = config.channel;
        Log.i("analytics", "init channel " + config.channel);
    }
}
