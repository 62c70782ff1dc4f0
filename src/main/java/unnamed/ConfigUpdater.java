package unnamed;

/**
 * One ad config that is due to be brought up to date.
 */
public interface ConfigUpdater {
    void update();
}
