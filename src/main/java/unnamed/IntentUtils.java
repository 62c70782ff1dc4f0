package unnamed;

import android.content.Context;
import android.content.Intent;

/** Builds an intent for a page that may not be configured. */
public final class IntentUtils {

    private IntentUtils() {
    }

    /** The intent for the page, or null when none is configured. */
    public static Intent createIntent(Context context, Class<?> page) {
        return page == null ? null : new Intent(context, page);
    }
}
