package unnamed;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Thread checks for the code that reports state to the pages.
 */
public final class StatsInitializer {

    private StatsInitializer() {
    }

    /** True on the main thread, where battery state may be handed to listeners. */
    public static boolean check() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Takes the view out of the layout that holds it, if any. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Sets analytics up with the app's channel, once, for the pages that report before it is. */
    public static void init() {
        if (UmengInitializer.initializedChannel == null) {
            UmengInitializer initializer = new UmengInitializer();
            initializer.config = new UmengConfig(ChannelUtil.getChannel());
            initializer.init();
        }
    }
}
