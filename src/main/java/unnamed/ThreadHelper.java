package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The main-thread handler and the background pool the app shares. */
public final class ThreadHelper {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadHelper() {
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
