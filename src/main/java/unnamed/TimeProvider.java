/*
 * Keeps a TimeHolder, fixed at construction, through which a TimeSupplier reports the time as a
 * long.
 */
package unnamed;

public class TimeProvider {

    public final TimeHolder holder;

    public static TimeProvider instance;
    public TimeSupplier supplier;

    public TimeProvider(TimeHolder timeHolder, TimeProviderOptions config) {
        holder = timeHolder;
    }

    public static class TimeHolder {
        public TimeSupplier supplier;
    }

    public interface TimeSupplier {
        long getTime();
    }
}
