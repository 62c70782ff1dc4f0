package unnamed;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.talrobex.battery.service.UmengInitHelperService;

/**
 * Thread checks for the code that reports state to the pages.
 */
public final class StatsInitializer {

    private StatsInitializer() {
    }

    /** True on the main thread, where battery state may be handed to listeners. */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Takes the view out of the layout that holds it, if any. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Has analytics set up (UmengInitHelperService) for the pages that report, unless it is. */
    public static void init() {
        if (UmengInitializer.initializedChannel == null) {
            AppEnvironment.context.startService(new Intent(AppEnvironment.context, UmengInitHelperService.class));
        }
    }
}
