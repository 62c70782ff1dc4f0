package unnamed;

/** The wall clock the battery state is stamped with. */
public final class Clock {

    private Clock() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
