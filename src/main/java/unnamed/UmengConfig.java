package unnamed;

/** Analytics set-up values: the channel the app was shipped through. */
public class UmengConfig {

    public final String channel;

    public UmengConfig(String channel) {
        this.channel = channel;
    }
}
