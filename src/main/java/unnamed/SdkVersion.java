package unnamed;

/** The game SDK's version record. */
public final class SdkVersion {
    private static final SdkVersion INSTANCE = new SdkVersion();

    public static SdkVersion getInstance() {
        return INSTANCE;
    }
}
