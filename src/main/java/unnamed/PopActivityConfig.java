package unnamed;

/** Pages that pop over other apps. This version configures no charge pop page. */
public final class PopActivityConfig {

    public static Class<?> chargePopActivity;

    private PopActivityConfig() {
    }
}
