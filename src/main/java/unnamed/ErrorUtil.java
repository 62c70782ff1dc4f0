package unnamed;

import android.util.Log;

/** What to do with errors that cannot go downstream. */
public final class ErrorUtil {

    private ErrorUtil() {
    }

    /** Rethrows the errors no code should swallow. */
    public static void throwIfFatal(Throwable error) {
        if (error instanceof VirtualMachineError) {
            throw (VirtualMachineError) error;
        }
        if (error instanceof LinkageError) {
            throw (LinkageError) error;
        }
    }

    /** An error after the end of a stream has nobody to go to; it is logged. */
    public static void reportUndeliverable(Throwable error) {
        Log.w("events", "undeliverable error", error);
    }
}
