package unnamed;

/** What an app-management page offers beyond its list: a search box and an ad. */
public interface AppNecessaryContract {

    boolean isAdEnabled();

    boolean isSearchEnabled();
}
