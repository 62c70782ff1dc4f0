package unnamed;

/** Drops a click that comes within 500 ms of the last one taken. */
public final class ClickUtils {

    public static long lastClickTime;

    private ClickUtils() {
    }

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500L) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
