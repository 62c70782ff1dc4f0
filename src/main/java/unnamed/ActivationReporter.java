package unnamed;

import android.app.Activity;

/** Reports the app's activation once, the first time the main page opens. */
public final class ActivationReporter {

    private ActivationReporter() {
    }

    public static void report(Activity activity) {
        if (!PreferenceHelper.getBoolean("activation_reported", false, "app")) {
            EventReporter.getInstance().report("activation", activity.getClass().getSimpleName());
            PreferenceHelper.putBoolean("activation_reported", true, "app");
        }
    }
}
