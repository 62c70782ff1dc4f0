package unnamed;

import android.util.Log;

/** Reports a page's events; the app keeps no analytics service, so they are written to the log. */
public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(String key, String value) {
        Log.i("event", key + ": " + value);
    }
}
