package unnamed;

/**
 * The content of the general pop page.
 */
public interface PopAd {
    /** Whether the user has gone through it. */
    boolean isFinished();
}
