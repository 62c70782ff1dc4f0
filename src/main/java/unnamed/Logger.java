package unnamed;

import android.util.Log;

/**
 * Log of the game centre. The code reaches the one instance as both {@code Logger.INSTANCE} and
 * {@code Logger.INSTANCE}.
 */
public final class Logger {

    public static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
