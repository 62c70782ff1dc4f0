package unnamed;

/** Options a TimeProvider is built with. */
public class TimeProviderOptions {
}
